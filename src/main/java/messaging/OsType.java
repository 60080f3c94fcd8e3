package messaging;

import encoding.NumberedEnum;

/**
 * Enumerates operating system kinds, each with a fixed integer returned by getNumber.
 */
public enum OsType implements NumberedEnum {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);

    public final int value;

    private OsType(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }
}
