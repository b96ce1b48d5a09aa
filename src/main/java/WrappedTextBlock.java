/**
 * Used to layout and display left/center/right justified text. Wrapped text may be set to span/float around icons.
 */
public final class WrappedTextBlock {
    
    /**
     * The characters that determine where to wrap text on.
     */
    private static final char[] breakChars = { '\n', ' ', '-' };
    
    
    
    /**
     * The ID of the image to display, or -1 if one doesn't exist.
     */
    public int iconId;
    
    
    /**
     * A description of the justification and iconPosition settings for this box.
     */
    private int flags;
    
    
    /**
     * The font used to draw the text.
     */
    public int font;
    
    
    /**
     * The style used to draw the text.
     */
    private int style;
    
    
    /**
     * The height and width in pixels of the image.
     */
    private int iconHeight;
    private int iconWidth;
    
    
    /**
     * If true, the sides of the icon allow text to flow around it. Otherwise, the text flows below the icon.
     */
    private boolean hanging;
    
    
    /**
     * The number of lines indented to the right of the icon.
     */
    private int indentedLines = 0;
    
    
    /**
     * The widest of the lines beside the icon, including the icon's width.
     */
    private int indentedWidth;

    /**
     * The initial width, in pixels, of the block.
     */
    public int width;

    /**
     * The actual height, in pixels, of the block.
     */
    public int height;
    
    
    /**
     * The number of lines in this block, as determined by how the text is wrapped.
     */
    private int lineCount;
    
    
    /**
     * The text in this block.
     */
    String text;


    /**
     * A list of indices for the start of lines.
     */
    private int[] lineStarts = new int[5];
    
    
    /**
     * A list of line lengths.
     */
    private int[] lineLengths = new int[5];
    
    
    
    
    /**
     * Constructs a center-justified text block with no image.
     *
     * @param s         The text to display.
     * @param w         The target width of the text block.
     * @param font      The font to use when drawing the text.
     * @param ignored   Not used.
     */

    public WrappedTextBlock(String s, int w, int font, int ignored) {
        // Flags 8 select the centered branch in draw (flags & 12 == 8), and -1 means no icon.
        this(s, w, font, 8, -1);
    }


    /**
     * Constructs a text block with a maximum width and text flags.
     *
     * @param text      The text to display.
     * @param maxWidth  The maximum width of the text block.
     * @param font      The font to use when drawing the text.
     * @param flags     The flags for drawing the text.
     * @param iconId    The ID in the pixmap of the icon to display in the text box.
     */
    public WrappedTextBlock(String text, int maxWidth, int font, int flags, int iconId) {
        this.flags     = flags;
        this.font      = font;


        // Store the initial text style
        switch (this.flags & 3) {
            case 1:
                style = 2;
                break;

            case 2:
                style = 3;
                break;

            default:
                style = 1;
                break;
        }
        
        
        // Determine the dimensions of the image if one is supplied
        if (iconId >= 0) {
            this.iconId = iconId;
            // The 5 extra pixels keep a gap between the icon and indented text; a 32-pixel image
            // gives an iconWidth of 37.
            iconWidth  = TextPainter.getImageSize(iconId, 0) + 5;
            iconHeight = TextPainter.getImageSize(iconId, 1);
        } else {
            this.iconId = -1;
            iconWidth  = iconHeight = 0;
        }
        
        
        // Determine if the text flows around the icon
        hanging = (maxWidth > iconWidth && (this.flags & 0x80) == 128 && (this.flags & 0x30) != 32);


        // Store the text into the widget, using an empty string when none is given.
        this.text = text != null ? text : "";

        
        // Calculate the text breaks
        layout(maxWidth);
    }
    
    

    /**
     * Creates the text block breaks internally.
     *
     * @param maxWidth The maximum width of the box.
     */
    private final void layout(int maxWidth) {
        lineCount       = 0;
        indentedLines  = 0;
        // Starts at the icon width so an icon with no text beside it still counts toward the
        // block's width.
        indentedWidth = iconWidth;

        int lineStart  = 0;
        int charCount = text.length();
        int maxLineLength  = 0;
        
        while (lineStart < charCount) {
            // Determine if this line is indented by an image
            boolean indent  = hanging && TextPainter.getFontHeight(font) * lineCount < iconHeight;
            int   maxLength = maxWidth;


            if (indent) {
                maxLength -= iconWidth;
                indentedLines++;
            }
            
            
            // Find the next line break
            int wordCount = 0;
            int linePos   = lineStart;
            int breakPos  = charCount;
            
            while (lineStart < charCount) {
                // With no break character left, the word runs to the end of the text.
                int wordEnd = charCount;

                // Break line at newline or specified characters
                int scanPos = lineStart;

                while (scanPos < charCount) {
                    int i = 0;

                    for (; i < breakChars.length; i++) {
                        if (text.charAt(scanPos) == breakChars[i]) {
                            break;
                        }
                    }

                    if (i < breakChars.length) {
                        wordEnd = scanPos;

                        // A hyphen stays on the current line by ending the word after it, while a
                        // space or newline is left out of the word.
                        if (text.charAt(wordEnd) == '-') {
                            wordEnd++;
                        }

                        break;
                    }

                    scanPos++;
                }


                // Check if the contents overextend the size of the text display box.
                if (TextPainter.getTextWidth(font, text, linePos, wordEnd - linePos) < maxLength) {
                    breakPos = wordEnd;
                    lineStart = wordEnd;
                    wordCount++;

                    // A newline ends the line at once even if more words would fit.
                    if (breakPos < charCount && text.charAt(breakPos) == '\n') {
                        break;
                    }


                    // Move past spaces
                    while (lineStart < charCount) {
                        int i = 0;

                        for (; i < breakChars.length; i++) {
                            if (text.charAt(lineStart) == breakChars[i]) {
                                break;
                            }
                        }

                        // Only spaces are skipped; a hyphen starts the next word and a newline is
                        // left for the step after the line is stored.
                        if (i >= breakChars.length
                            || text.charAt(lineStart) == '-'
                            || text.charAt(lineStart) == '\n') {
                            break;
                        }

                        lineStart++;
                    }

                } else {
                    // This line is too long, wrap forcefully
                    if (wordCount == 0) {
                        int forcedEnd = linePos;

                        // Grows the line one character at a time while the next character still
                        // fits, giving the longest prefix narrower than maxLength, but at least one
                        // character so that a line narrower than any character still moves on.
                        while (TextPainter.getTextWidth(font, text, linePos, forcedEnd - linePos + 1) < maxLength) {
                            forcedEnd++;
                        }

                        breakPos = Math.max(forcedEnd, linePos + 1);
                        lineStart = breakPos;
                    }

                    break;
                }
            }
    
    
            // Calculate the line length
            int lineLength = TextPainter.getTextWidth(font, text, linePos, breakPos - linePos);


            // Store the maximum line length if the text flows around images
            if (indent) {
                indentedWidth = Math.max(indentedWidth, lineLength + iconWidth);
                maxLineLength = Math.max(maxLineLength, lineLength + iconWidth);
            } else {
                // Otherwise, just use the line length for the max line length
                maxLineLength = Math.max(maxLineLength, lineLength);
            }


            // Store the line start and length
            lineStarts     = setElement(lineStarts, lineCount, linePos);
            lineLengths  = setElement(lineLengths, lineCount, breakPos - linePos);
            lineCount++;
    
    
            // Skip newlines
            if (lineStart < charCount && text.charAt(lineStart) == '\n') {
                // Only one newline is consumed, so "\n\n" produces an empty line between the two.
                lineStart++;
            }
            
            try {
                Thread.sleep(1L);
            } catch (InterruptedException ignored) {
            }
        }


        // Determine the initial widget width
        if ((flags & 256) == 256) {
            width = maxLineLength;
        } else {
            // Without flag 256 the width is the requested width, not the widest measured line.
            width = maxWidth;
        }


        // Determine the widget height
        if (hanging) {
            // Text beside the icon shares its height: 3 lines of 12 pixels next to a 40-pixel icon
            // gives 40.
            height = Math.max(lineCount * TextPainter.getFontHeight(font), iconHeight);
        } else {
            // Text starts below the icon: 3 lines of 12 pixels under a 40-pixel icon gives 76.
            height = lineCount * TextPainter.getFontHeight(font) + iconHeight;
        }
    }
    
    
    /**
     * Injects a value at the specified location in the list.  If there isn't enough room for the element, it instead
     * creates a new, larger list to replace it.  The new (updated) list is returned and should be stored over the
     * top of the old list.
     *
     * @param list The list to store the element into.
     * @param index The index at which the element is injected.
     * @param value The integer to place in the list.
     *
     * @return The updated array. Should be saved over the previous one.
     */
    private static int[] setElement(int[] list, int index, int value) {
        // Create a new list if there isn't enough room in the old list for the element at the specified position
        if (list.length <= index) {
            // Grows by 5 slots; lines are stored one index at a time, so a single growth always
            // makes room, e.g. index 5 in a length-5 array gives length 10.
            int[] newList = new int[list.length + 5];
            
            System.arraycopy(list, 0, newList, 0, list.length);
            
            list = newList;
        }


        // Store the element into the list
        list[index] = value;
        return list;
    }
    
    
    
    /**
     * Draws the wrapped text block at the specified coordinates.
     *
     * @param x The base x-coordinate to draw the block at.
     * @param y The base y-coordinate to draw the block at.
     * @param clipHeight The height at which to begin clipping text.
     * @param clipWidth The width at which to begin clipping text.
     */
    public final void draw(int x, int y, int clipHeight, int clipWidth) {
        draw(x, y, lineCount, clipHeight, clipWidth, this);
    }


    private static void draw(int x, int y, int lineCount, int clipHeight, int clipWidth, WrappedTextBlock these) {
        int offsetX       = 0;
        int offsetXText   = 0;
        int offsetXIndent = 0;
        int align         = 0;
        int alignImg      = 0;
        int alignText     = 0;

        TextPainter.setFont(these.font, these.style);
        TextPainter.setClip(0, clipHeight);
        TextPainter.setClip(1, clipWidth);
        // Callers can never draw more lines than layout stored.
        if (lineCount > these.lineCount) {
            lineCount = these.lineCount;
        }

        if ((these.flags & 48) == 32) {
            offsetX = these.width / 2;
            alignImg = 17;
        } else {
            int offset = 0;

            if ((these.flags & 12) == 8) {
                // Centers the widest icon-and-text row in the block: width 200 and indentedWidth 150
                // give an offset of 25.
                offset = (these.width - these.indentedWidth) / 2;
            }

            if ((these.flags & 48) == 0) {
                offsetX = offset;
                alignImg = 20;
            } else {
                offsetX = these.width - offset;
                alignImg = 24;
            }
        }

        // When the icon sits at the left offset, indented lines start iconWidth to its right;
        // otherwise they stop iconWidth before the right edge.
        boolean iconLeft = (these.flags & 48) == 0;

        switch (these.flags & 12) {
            default:
                break;

            case 0:
                alignText = 20;
                offsetXText = 0;
                align = 20;

                if (iconLeft) {
                    offsetXIndent = these.iconWidth;
                } else {
                    offsetXIndent = 0;
                }

                break;

            case 8:
                alignText = 17;
                offsetXText = these.width / 2;

                if (iconLeft) {
                    align = 20;
                    offsetXIndent = (these.width - these.indentedWidth) / 2 + these.iconWidth;
                } else {
                    align = 24;
                    offsetXIndent = these.width - (these.width - these.indentedWidth) / 2 - these.iconWidth;
                }

                break;

            case 4:
                alignText = 24;
                offsetXText = these.width;
                align = 24;

                if (iconLeft) {
                    offsetXIndent = these.width;
                } else {
                    offsetXIndent = these.width - these.iconWidth;
                }

                break;
        }

        if (these.iconId >= 0) {
            TextPainter.drawImage(x + offsetX, y, alignImg, these.iconId);
        }

        // Without hanging text, all lines are drawn below the icon.
        if (!these.hanging) {
            y += these.iconHeight;
        }

        int offY = 0;


        for (int i = 0; i < lineCount; i++) {
            // Only the first indentedLines lines use the indented offset, matching the lines
            // shortened in layout.
            if (i < these.indentedLines) {
                TextPainter.drawText(these.text, these.lineStarts[i], these.lineLengths[i], x + offsetXIndent, y + offY, align);
            } else {
                TextPainter.drawText(these.text, these.lineStarts[i], these.lineLengths[i], x + offsetXText, y + offY, alignText);
            }

            offY += TextPainter.getFontHeight(these.font);
        }
    }
}
