package com.brivelio.render;

/**
 * Posted 3 s after the auth worker ended without a connection: gives the login up.
 */
final class LoginRetryTask implements Runnable {
    private final LoginClient client;

    LoginRetryTask(final LoginClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        this.client.onGiveUp();
    }
}
