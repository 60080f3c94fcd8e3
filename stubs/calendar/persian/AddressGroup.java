package calendar.persian;

import java.util.List;

/**
 * Stand-in for a gRPC internal (not on the class path) that the shrinker renamed into this
 * package: a group of addresses with attributes, equal when the addresses and attributes are.
 */
public final class AddressGroup {
    public final List<Object> addresses;
    public final AttributeSet attributes;

    public AddressGroup(List<Object> addresses, AttributeSet attributes) {
        this.addresses = addresses;
        this.attributes = attributes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AddressGroup && ((AddressGroup) o).addresses.equals(addresses)
                && ((AddressGroup) o).attributes == attributes;
    }

    @Override
    public int hashCode() {
        return addresses.hashCode();
    }
}
