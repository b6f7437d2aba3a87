/*
 * Splits theString wherever a character appears in delimiter and returns the non-empty pieces in
 * order; for example "a,,b," with "," gives {"a","b"}, and an empty string gives an empty array.
 */
import java.util.Vector;

public final class StringSplitter{

    static public String[] splitTokens(String theString, String delimiter) {
        StringBuffer temp = new StringBuffer();
        Vector tokens = new Vector();
        char[] chars = theString.toCharArray();
        int i = 0;
        for (i = 0; i < chars.length; i++) {
            // Each delimiter character is a separator on its own, so ", " splits at commas and at
            // spaces alike.
            if (delimiter.indexOf(chars[i]) != -1) {
                if (temp.length() > 0) {
                    tokens.addElement(temp.toString());
                    temp.setLength(0);
                } // else skip
            } else {
                temp.append(chars[i]);
            }
        }
        if (temp.length() > 0) {
            tokens.addElement(temp.toString());
        }
        String[] array = new String[tokens.size()];
        for (i = 0; i < array.length; i++) {
            array[i] = (String)tokens.elementAt(i);
        }
        return array;
    }
    
}
