package com.dorvira.teamup.ui;

import static org.junit.Assert.assertFalse;

import com.dorvira.teamup.ui.main.MainViewActivity;

import org.junit.Test;

/** The main screen after login. */
public class MainScreenTest extends AppTest {
    @Test
    public void mainScreenOpensAfterLogin() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        assertFalse(main.isFinishing());
    }
}
