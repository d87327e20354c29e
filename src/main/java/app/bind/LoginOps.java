package app.bind;

/**
 * owner passed to the login callbacks; holds no state
 */

public class LoginOps {
}
