package net.granoeste.validator;

/** Stand-in for the validator library's MaxLengthValidator: the text has at most max characters. */
public class MaxLengthValidator extends Validator {

    private final int mMax;

    public MaxLengthValidator(int max, String message) {
        super(message);
        mMax = max;
    }

    @Override
    protected boolean isValid(String text) {
        return text.length() <= mMax;
    }
}
