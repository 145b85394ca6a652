/*
 * Reads one level's data from the bundled levels.txt asset, where each line holds the level with
 * that number. Each call to getLevelData opens the file anew, reads forward to the requested line
 * and closes the file again.
 */
package belrenex.mysokobanpuzzles.controller;

import android.content.Context;

import belrenex.mysokobanpuzzles.model.Level;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the levels from assets/levels.txt, where line N holds level N.
 */
public class LevelController {

    private static final String LEVELS_FILE = "levels.txt";
    private final Context context;

    public LevelController(Context context) {
        this.context = context;
    }

    public Level getLevelData(int id) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(LEVELS_FILE), "UTF-8"))) {
            String line = null;
            for (int i = 0; i < id; i++) {
                line = reader.readLine();
            }
            return new Level(id, line);
        } catch (IOException e) {
            // A read failure is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException("The level data can't be read", e);
        }
    }
}
