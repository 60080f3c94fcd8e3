#!/usr/bin/env bash
# Compiles every first-commit file, in the build or not, with the stubs and R, so that what still fails
# can be counted. Usage: build-tools/full-compile.sh [NAME]  ->  target/javac-full[-NAME].txt
# (read it with: python3 ../shared/tools/gapscan.py target/javac-full.txt). Set AAPT=1 to remake R first.
set -uo pipefail
cd "$(dirname "$0")/.."
name=${1:+-$1}
if [ ! -f target/cp.txt ] || [ ! -d target/generated-sources/r ] || [ "${AAPT:-0}" = 1 ]; then
  mvn -q generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null || exit 1
fi
out=target/full-classes$name; rm -rf "$out"; mkdir -p "$out"
find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null > target/full-sources$name.txt
javac --release 17 -encoding UTF-8 -nowarn -Xmaxerrs 100000 -d "$out" -sourcepath target/generated-sources/r \
  -cp "target/classes:$(cat target/cp.txt)" @target/full-sources$name.txt > target/javac-full$name.txt 2>&1
echo "$(grep -c ': error:' target/javac-full$name.txt) errors in target/javac-full$name.txt"
