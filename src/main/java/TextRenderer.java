import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {
    private Font font, boldFont, smallBoldFont, smallItalicFont;

    private String text;                  // The text to render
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
     * @param theText       string to be rendered on the screen
     * @param x             position of x-axis on the canvas
     * @param y             position of y-axis on the canvas
     * @param theMaxWidth   the maximum width allowable for each line. Text beyond this allowed space will be shown on the next line
     * @return              the new position of y-axis after the entire text is rendered
     */
    public final int drawText(Graphics g, String theText, int x, int y, int theMaxWidth, Font f, int layoutStyle) {
        font    = f;
        text = theText;
        textLength = text.length();
        maxWidth = theMaxWidth;
        segmentStart = 0;
        lineStart = 0;
        boldFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
        smallBoldFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
        smallItalicFont =  Font.getFont(Font.FACE_SYSTEM,Font.STYLE_ITALIC,Font.SIZE_SMALL);

        int fontHeight = font.getHeight() + 1;
        leftMargin = 2;
        cursorX = leftMargin;

        while(lineStart<textLength){   //iterate for each line
            int lastWordEnd = -1;

            // Starts with the first whole word so that width is measured word by word; a word
            // wider than maxWidth is still taken whole.
            int lineEnd =nextBreak(lineStart);
            String candidateLine = text.substring(lineStart,lineEnd);
            int widthCurrentLine = font.stringWidth(candidateLine);


            // Grows the candidate line one word at a time until it would overflow or a newline is
            // met; lastWordEnd keeps the last break that still fitted.
            while(lineEnd<textLength&&widthCurrentLine<=maxWidth){  // stop loop on reaching the max width of the display area, the text length or a newline char
                if(text.charAt(lineEnd) == ' '){
                    lastWordEnd = lineEnd;
                }
                else if(text.charAt(lineEnd)=='\n'){
                    lastWordEnd = lineEnd;
                    break;
                }
                lineEnd++;
                if(lineEnd < textLength)  {
                    lineEnd = nextBreak(lineEnd);
                    candidateLine = text.substring(lineStart,lineEnd);
                    widthCurrentLine = font.stringWidth(candidateLine);
                }
            }

            if(lineEnd==textLength&&widthCurrentLine<=maxWidth){  // on reaching the last line (text)
                lineStart=lineEnd;
            }

            else{
                // A break found right at the line start would give an empty line, so one character
                // is skipped to keep the loop advancing.
                if (lastWordEnd==lineStart) lineStart ++;
                else if(lastWordEnd<lineStart) lineStart=lineEnd;
                else lineStart=lastWordEnd;
            }

            String curr;

            // When this fails curr is null and the trim below throws, so every pass must advance
            // lineStart within the text.
            if(segmentStart < textLength && lineStart <= textLength ){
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
            char[] lineChars = new char[curr.length()];
            curr.getChars(0,curr.length(),lineChars,0);

            // Markers are drawn as a space but cursorX is first moved back by that width, so each
            // marker takes no net room. Example: a space 3 px wide moves x back 3, draws, then
            // moves forward 3.
            for (int i=0;i<lineChars.length;i++){
                // Font and colour changes persist into later lines and later calls, because font
                // and the Graphics state are not reset per line.
                if(lineChars[i]=='#'){
                    font=smallBoldFont;
                    g.setFont(font);
                    lineChars[i]=' ';
                    lastChar=lineChars[i];
                    cursorX-=font.charWidth(lineChars[i]);
                }
                else if(lineChars[i]=='~') {
                    font = boldFont;
                    g.setFont(font);
                    lineChars[i]=' ';
                    lastChar=lineChars[i];
                    cursorX-=font.charWidth(lineChars[i]);
                }
                else if(lineChars[i]=='$') {
                    // Restores the font passed in.
                    font=f;
                    g.setFont(font);
                    lineChars[i]=' ';
                    lastChar=lineChars[i];
                    cursorX-=font.charWidth(lineChars[i]);

                }
                else if(lineChars[i]=='*') {
                    font=smallItalicFont;
                    g.setFont(font);
                    lineChars[i]=' ';
                    lastChar=lineChars[i];
                    cursorX-=font.charWidth(lineChars[i]);

                }
                else if(lineChars[i]=='^') {
                    g.setColor(highlightColor);
                    lineChars[i]=' ';
                    lastChar=lineChars[i];
                    cursorX-=font.charWidth(lineChars[i]);

                }
                else if(lineChars[i]=='&') {
                    g.setColor(defaultColor);
                    lineChars[i]=' ';
                    lastChar=lineChars[i];
                    cursorX-=font.charWidth(lineChars[i]);
                }
                else {
                    g.setFont(font);
                    lastChar=lineChars[i];
                }


                g.drawChar(lastChar,cursorX,y,Graphics.LEFT|Graphics.TOP); // draw text
                cursorX+=font.charWidth(lineChars[i]);

            }


            // Line height comes from the font passed in plus one pixel, even when markers switched
            // to a smaller or bold font.
            y += fontHeight;
            cursorX = leftMargin;

        }
        return y;                      // return position of y-axis below the rendered text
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
