#!/usr/bin/env python3
"""Finds which files under src/main/java compile together (javac, repeatedly dropping files with errors),
and writes the rest into the pom's list of files still out of the build. Run after build-tools/full-compile.sh."""
import re, subprocess, pathlib, shutil
root = pathlib.Path(__file__).resolve().parent.parent
cp = 'target/classes:' + (root / 'target/cp.txt').read_text().strip()
kept = re.search(r'KEPT-OUT-START.*?KEPT-OUT-END', (root / 'pom.xml').read_text(), re.S)
kept = {'src/main/java/' + f for f in re.findall(r'<exclude>(.*?)</exclude>', kept.group(0))} if kept else set()
every = sorted(str(p.relative_to(root)) for p in (root / 'src/main/java').rglob('*.java') if str(p.relative_to(root)) not in kept)
extra = [str(p.relative_to(root)) for d in ('stubs', 'target/generated-sources/r') for p in (root / d).rglob('*.java')]
keep = list(every)
while True:
    out = root / 'target/settle'; shutil.rmtree(out, ignore_errors=True); out.mkdir(parents=True)
    (root / 'target/settle.txt').write_text('\n'.join(keep + extra) + '\n')
    r = subprocess.run(['javac', '--release', '17', '-encoding', 'UTF-8', '-nowarn', '-Xmaxerrs', '100000', '-d', str(out),
                        '-sourcepath', 'target/generated-sources/r', '-cp', cp, '@target/settle.txt'],
                       cwd=root, capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stdout + r.stderr, re.M))
    if not bad & set(keep):
        if bad: print('errors outside src/main/java:', *sorted(bad))
        break
    keep = [f for f in keep if f not in bad]
out = [f[len('src/main/java/'):] for f in every if f not in keep]
pom = (root / 'pom.xml').read_text()
body = ''.join(f'            <exclude>{f}</exclude>\n' for f in out)
pom = re.sub(r'(<!-- OUT-OF-BUILD-START -->\n).*?(\s*<!-- OUT-OF-BUILD-END -->)', lambda m: m.group(1) + body.rstrip('\n') + m.group(2), pom, flags=re.S)
(root / 'pom.xml').write_text(pom)
print(f'{len(keep)} of {len(every)} first-commit files in the build, {len(out)} out')
