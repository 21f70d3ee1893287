package ua.belvavex.mdmaillite.util;

/**
 * One spinner entry: the label is shown (ArrayAdapter calls toString), the value is read back.
 */
public class SpinnerOption {

    private final String label;
    public final int value;

    public SpinnerOption(String label, int value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String toString() {
        return label;
    }
}
