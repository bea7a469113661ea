/*
 * Reads a Warning's text as a JSON object and returns its keys or its values as lists. It also
 * tests a list of strings for three lowercase words. Each test returns true at the first text
 * containing its word, and false for an empty list.
 */
package br.com.callerix.activity.helper;

import br.com.callerix.activity.models.Warning;
import br.com.callerix.activity.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

public class WarningHelper {

    public static boolean hasPotentialWarning(ArrayList<String> texts) {
        for (String text : texts) {
            // Only the text is lowercased, so "Risco Potencial" matches. The match is a substring
            // test, so any text that contains the word counts.
            if (text.toLowerCase().contains("potencial")) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasMediumWarning(ArrayList<String> texts) {
        for (String text : texts) {
            if (text.toLowerCase().contains("médio")) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasBigWarning(ArrayList<String> texts) {
        for (String text : texts) {
            if (text.toLowerCase().contains("grande")) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<String> getKeys(Warning warning) {

        Iterator<String> iKeys = Utils.parseJson(warning.getText()).keys();
        ArrayList<String> keys = new ArrayList<>();

        while (iKeys.hasNext()) {
            keys.add(iKeys.next());

        }

        return keys;
    }

    public static ArrayList<String> getTexts(Warning warning) {
        ArrayList<String> texts = new ArrayList<>();

        Iterator<String> iKeys = Utils.parseJson(warning.getText()).keys();

        while (iKeys.hasNext()) {
            try {
                // The JSON is parsed again for every key. An entry whose value getString rejects
                // is skipped, which can leave texts shorter than the list getKeys returns.
                texts.add(Utils.parseJson(warning.getText()).getString(iKeys.next()));
            } catch (JSONException e) {

            }
        }

        return texts;
    }
}
