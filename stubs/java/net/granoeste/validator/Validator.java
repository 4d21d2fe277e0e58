package net.granoeste.validator;

/** Stand-in for the validator library's Validator: a check on a field's text and its failure message. */
public abstract class Validator {

    final String mMessage;

    public Validator(String message) {
        mMessage = message;
    }

    /** True when the text passes this check. */
    protected abstract boolean isValid(String text);
}
