package com.lurencun.service.autoupdate;

/**
 * Stand-in for the auto-update library's ResponseParser (com.lurencun.service.autoupdate): turns
 * the check URL's response body into a {@link Version}; throws when the body is not one.
 */
public interface ResponseParser {

    Version parse(String response) throws Exception;
}
