package net.granoeste.validator;

/** Stand-in for the validator library's MinLengthValidator: the text has at least min characters. */
public class MinLengthValidator extends Validator {

    private final int mMin;

    public MinLengthValidator(int min, String message) {
        super(message);
        mMin = min;
    }

    @Override
    protected boolean isValid(String text) {
        return text.length() >= mMin;
    }
}
