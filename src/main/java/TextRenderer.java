import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {
    private Font font, boldFont, smallBoldFont, smallItalicFont;

    private String text;                  // The text to renderer
    private int textLength;               // the length of text
    private int maxWidth;                 // max width allowed for a line

    private int lineStart;                // start index of a line
    private int segmentStart;             // start index of what will be shown on the line

    private char lastChar;                // the last char added to the line
    private int cursorX;                  // pixel position of the x-axis
    private int defaultColor = 0x0;       // color values for HighLight and UnHighlight effects
    private int highlightColor = 0x3366;


    private int leftMargin;               // left margin


    /*
    // Inline markers in the text, each drawn as a space:
    //   ^ to highlight colour, & to black, # to small-size-bold, ~ to bold, $ to the given font, * to small-size-italic
    */
    /**
     * This method renders textual string in word-wrap mode on the specified graphics
     *
     * @param g             the Graphics object to be used for rendering the text.
     * @param theText       string to be renderered on the screen
     * @param x             position of x-axis on the canvas
     * @param y             position of y-axis on the canvas
     * @param theMaxWidth   the maximum width allowable for each line. Text beyond this allowed space will be shown on the next line
     * @return              the new position of y-axis after the entire text is renderered
     */
    public final int drawText(Graphics g, String theText, int x, int y, int theMaxWidth, Font f, int layoutStyle) {
        font    = f;
        text = theText;
        textLength = text.length();
        maxWidth = theMaxWidth;
        segmentStart = 0;
        lineStart = 0;
        boldFont = Font.getFont(0,Font.STYLE_BOLD,0);
        smallBoldFont = Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_SMALL);
        Font normalSmallFont = Font.getFont(0,Font.STYLE_PLAIN,Font.SIZE_SMALL);
        smallItalicFont =  Font.getFont(0,Font.STYLE_ITALIC,Font.SIZE_SMALL);

        int fontHeight = font.getHeight() + 1;
        leftMargin = 2;
        cursorX = leftMargin;

        while(lineStart<textLength){   //iterate for ceach line
            int lastWordEnd = -1;
            int textWithoutFontCharsLength = text.length();

            // Starts with the first whole word so that width is measured word by word; a word
            // wider than maxWidth is still taken whole.
            int while1 =nextBreak(lineStart);
            String partialWord = text.substring(lineStart,while1);
            int widthCurrentLine = font.stringWidth(partialWord);


            // Grows the candidate line one word at a time until it would overflow or a newline is
            // met; lastWordEnd keeps the last break that still fitted.
            while(while1<textLength&&widthCurrentLine<=maxWidth){  // stop loop on reaching the max width of the display area, the text length or a newline char
                if(text.charAt(while1) == ' '){
                    lastWordEnd = while1;
                }
                else if(text.charAt(while1)=='\n'){
                    lastWordEnd = while1;
                    break;
                }
                while1++;
                if(while1 < textLength)  {
                    while1 = nextBreak(while1);
                    partialWord = text.substring(lineStart,while1);
                    widthCurrentLine = font.stringWidth(partialWord);
                }
            }

            if(while1==textLength&&widthCurrentLine<=maxWidth){  // on reaching the last line (text)
                lineStart=while1;
            }

            else{
                // A break found right at the line start would give an empty line, so one character
                // is skipped to keep the loop advancing.
                if (lastWordEnd==lineStart) lineStart ++;
                else if(lastWordEnd<lineStart) lineStart=while1;
                else lineStart=lastWordEnd;
            }

            String curr;

            // When this fails curr is null and the trim below throws, so every pass must advance
            // lineStart within the text.
            if(segmentStart < textWithoutFontCharsLength && lineStart <= textWithoutFontCharsLength ){
                curr=text.substring(segmentStart,lineStart);
                segmentStart=lineStart;

                if(text.length() > segmentStart){
                    // The separator at the new line start is consumed here so the next line does
                    // not begin with a space or a newline.
                    if (text.charAt(segmentStart) == '\n' ||text.charAt(segmentStart) == ' ') {
                        lineStart ++;
                        segmentStart ++;
                    }

                }
            }
            else    curr=null;

            curr = curr.trim();
            char[] strings = new char[curr.length()];
            curr.getChars(0,curr.length(),strings,0);

            // Markers are drawn as a space but cursorX is first moved back by that width, so each
            // marker takes no net room. Example: a space 3 px wide moves x back 3, draws, then
            // moves forward 3.
            for (int i=0;i<strings.length;i++){
                // Font and colour changes persist into later lines and later calls, because font
                // and the Graphics state are not reset per line.
                if(strings[i]=='#'){
                    font=smallBoldFont;
                    g.setFont(font);
                    strings[i]=' ';
                    lastChar=strings[i];
                    cursorX-=font.charWidth(strings[i]);
                }
                else if(strings[i]=='~') {
                    font = boldFont;
                    g.setFont(font);
                    strings[i]=' ';
                    lastChar=strings[i];
                    cursorX-=font.charWidth(strings[i]);
                }
                else if(strings[i]=='$') {
                    // Restores the font passed in, not the plain small font built above.
                    font=f;
                    g.setFont(font);
                    strings[i]=' ';
                    lastChar=strings[i];
                    cursorX-=font.charWidth(strings[i]);

                }
                else if(strings[i]=='*') {
                    font=smallItalicFont;
                    g.setFont(font);
                    strings[i]=' ';
                    lastChar=strings[i];
                    cursorX-=font.charWidth(strings[i]);

                }
                else if(strings[i]=='^') {
                    g.setColor(highlightColor);
                    strings[i]=' ';
                    lastChar=strings[i];
                    cursorX-=font.charWidth(strings[i]);

                }
                else if(strings[i]=='&') {
                    g.setColor(defaultColor);
                    strings[i]=' ';
                    lastChar=strings[i];
                    cursorX-=font.charWidth(strings[i]);
                }
                else {
                    g.setFont(font);
                    lastChar=strings[i];
                }


                g.drawChar(lastChar,cursorX,y,Graphics.LEFT|Graphics.TOP); // draw text
                cursorX+=font.charWidth(strings[i]);

            }


            // Line height comes from the font passed in plus one pixel, even when markers switched
            // to a smaller or bold font.
            y += fontHeight;
            cursorX = leftMargin;

        }
        return y;                      // return position of y-axis buoyed by freshly renderred text
    }


    /**
     * Returns the index of the next space or newline at or after index, or textLength when neither
     * exists.
     */
    private int nextBreak(int index) {
        int space = text.indexOf(' ', index);
        int returnCarriage = text.indexOf('\n', index);
        if (space == -1)
            space = textLength;
        if (returnCarriage == -1)
            returnCarriage = textLength;
        return (space < returnCarriage) ? space : returnCarriage;
    }

}
