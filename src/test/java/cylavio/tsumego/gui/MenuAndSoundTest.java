/*
 * Checks that the menu bar fires exactly the commands the main window handles, that every help
 * text the window asks for is on the class path, and that sound follows the "dosound" preference.
 */
package cylavio.tsumego.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import info.Params;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import cylavio.tsumego.Prefs;
import cylavio.tsumego.TestSupport;

class MenuAndSoundTest {

    @Test
    void everyCommandOfTheWindowHasItsMenuItem() {
        String name = Params.getStrValue("PROGRAM_NAME");
        // Eighteen distinct commands; equal counts plus containsAll below mean each fires exactly
        // once and nothing else fires.
        List<String> commands = List.of("Exit, really!", "Change window design", "Switch sound off/on",
            "Reset saved preferences", "Change selection", "Toggle previous / current question",
            "Reset current statistics", "Edit current problem", "Program", "Create problems",
            "Leitner System", "Troubleshooting", "Trouble with the display", "Definitions",
            Params.getStrValue("GO_LIBRARY_MENU"), "About " + name, "License for " + name,
            "License for GoGui (board library)");
        List<String> fired = new ArrayList<String>();
        JMenuBar bar = TsumegoMenuBar.create(e -> fired.add(e.getActionCommand()));
        for (int m = 0; m < bar.getMenuCount(); m++) {
            JMenu menu = bar.getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                JMenuItem item = menu.getItem(i);
                // JMenu.getItem returns null for a separator, so separators are skipped.
                if (item != null)
                    item.doClick(0);
            }
        }
        assertEquals(commands.size(), fired.size());
        assertTrue(fired.containsAll(commands), fired.toString());
    }

    @Test
    void everyHelpTextTheWindowAsksForExists() {
        for (String name : List.of("Program_basic", "Program_not_implemented", "Program_create_problems",
            "Leitner_sys", "Program_trouble", "Definitions", "license_jsekitsumego", "license_gogui"))
            assertNotNull(Params.getContent("/cylavio/tsumego/gui/help/" + name + ".txt"), name);
    }

    @Test
    void soundIsOnUntilSwitchedOffAndStaysOff() throws Exception {
        // Preferences are cleared, so the constructor falls back to its default of "true".
        TestSupport.freshStart(1);
        assertTrue(new Sound(null).getDoSound());
        // A new Sound rereads the preference; an existing one would keep its old value.
        Prefs.put("dosound", Boolean.toString(false));
        assertFalse(new Sound(null).getDoSound());
    }
}
