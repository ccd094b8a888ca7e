/*
 * Opens Help, then Info, from the Main Menu, checks a phrase in each text, and uses Back from
 * each.
 */
package ixrivex.main;

import static ixrivex.Phone.*;

import org.junit.Test;

/**
 * Job 14: Help and Info from the Main Menu.
 */
public class MenuTest {

    @Test
    public void helpAndInfoShowTheirTextsAndGoBack() {
        startPastPassword();
        // Help and Info are Main Menu commands, not list rows.
        command("Help");
        waitFor("Help 'SMS Me & You'");
        assertShows("partner phone");
        command("Back");
        waitFor("Main Menu");
        command("Info");
        waitFor("Info");
        assertShows("SMS Me & You v. 3.0");
        command("Back");
        waitFor("Main Menu");
    }
}
