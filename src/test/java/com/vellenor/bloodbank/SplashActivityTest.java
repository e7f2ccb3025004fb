/*
 * Checks where the launcher splash goes: to the welcome screen when no session is stored, and to
 * the dashboard once logInRavi has saved a logged-in session.
 */
package com.vellenor.bloodbank;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SplashActivityTest extends ServerTestCase {

    @Test
    public void withoutSessionSplashOpensWelcome() throws Exception {
        assertEquals(WelcomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void withSessionSplashOpensDashboard() throws Exception {
        logInRavi();
        assertEquals(DashBoardActivity.class.getName(), launch().getComponent().getClassName());
    }
}
