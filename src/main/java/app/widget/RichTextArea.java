/*
 * Renders a small HTML-like markup subset in a panel with an optional vertical scrollbar. setHtml
 * stores the markup and repaints, and every paintContent lays out the whole text again from the
 * top. layoutText resets the pen, style counters and stacks; parseMarkup wraps words and hands
 * tags to applyTag; drawText draws each run. These methods share the pen, style and Graphics
 * fields for one pass. drawText also rebuilds plainText and records "url" hit regions, which the
 * mouse handlers use to show a hand cursor and send a link's href.
 */
package app.widget;

import app.print.BufferedPanel;
import app.print.HitRegion;
import app.print.RectHitRegion;

import app.util.SafeVector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Scrollbar;
import java.util.StringTokenizer;

public class RichTextArea extends BufferedPanel {

    private static final int MARGIN_X = 2;
    private static final int MARGIN_Y = 3;

    /**
     * Null when the text is laid out without a Graphics. Drawing is then skipped, and widths count
     * characters instead of pixels.
     */
    private Graphics graphics;
    private FontMetrics metrics;
    private int lineHeight;
    private int ascent;
    private int descent;
    private int leading;

    private int baselineY;
    private int penX;

    /**
     * Text wraps when the pen plus a run's width would reach this x.
     */
    private int rightLimit;
    private int visibleLines;
    private int lineCount;

    private String html = "";
    private String plainText = "";
    private Color textBackground = Color.black;
    /**
     * Holds the hrefs of open <a> tags, innermost last. While it is non-empty, text is drawn as a
     * link.
     */
    private SafeVector linkUrls = new SafeVector();
    /**
     * The top entry is the current text color; when the stack is empty, text is black.
     */
    private SafeVector colorStack = new SafeVector();
    /**
     * Nesting counts of open tags. The pops clamp at zero, so a stray closing tag cannot make them
     * negative.
     */
    private int underlineDepth = 0;
    private int boldDepth = 0;
    private int italicDepth = 0;
    private int quoteDepth = 0;
    private Scrollbar scrollbar = new Scrollbar(Scrollbar.VERTICAL, 0, 1, 0, 10);
    /**
     * The region under the mouse at press time. A link fires only if the release lands in this
     * same region.
     */
    private HitRegion pressedRegion;

    /**
     * Draws one run at the pen, advances penX by its width and appends the run to plainText. It
     * returns "" so callers can empty their buffer with word = drawText(word). Link text gets a
     * dotted underline and a "url" region from ascent above the baseline down to it. An <a>
     * without href is colored but not clickable.
     */
    private String drawText(String text) {
        int width = measureText(text);
        Graphics g = graphics;

        if (g != null) {
            int x = penX;
            int y = baselineY;
            g.setColor(colorStack.size() > 0 ? (Color) colorStack.lastElement() : Color.black);
            g.drawString(text, x, y);

            if (linkUrls.size() > 0) {
                drawDottedLine(g, x, y + 1, width);
            } else if (underlineDepth > 0) {
                g.drawLine(x, y + 1, x + width, y + 1);
            }

            if (linkUrls.size() > 0) {
                Object url = linkUrls.lastElement();
                if (url != null) {
                    addRegion(new RectHitRegion("url", url, x, y - ascent, x + width, y));
                }
            }
        }

        plainText += text;
        penX += width;
        return "";
    }

    public boolean mouseMove(Event e, int x, int y) {
        return updateHotspot(e, x, y);
    }

    private void pushUnderline() {
        ++underlineDepth;
    }

    /**
     * Keeps the current font's name and size and sets only its style from the bold and italic
     * depths. It then refreshes metrics so that later measuring matches.
     */
    private void updateFont() {
        if (graphics != null) {
            Font font = graphics.getFont();
            int bold = (boldDepth > 0) ? Font.BOLD : 0;
            int italic = (italicDepth > 0) ? Font.ITALIC : 0;
            graphics.setFont(new Font(font.getName(), bold | italic, font.getSize()));
            metrics = graphics.getFontMetrics();
        }
    }

    /**
     * The repaint lays the text out again at the new scrollbar value.
     */
    public boolean onScroll(Event e) {
        repaint();
        return true;
    }

    private void pushItalic() {
        ++italicDepth;
        updateFont();
    }

    private void popBold() {
        boldDepth = Math.max(0, boldDepth - 1);
        updateFont();
    }

    public void setTextBackground(Color c) {
        textBackground = c;
    }

    private void popUnderline() {
        underlineDepth = Math.max(0, underlineDepth - 1);
    }

    private void newLine() {
        resetX();
        baselineY += lineHeight;
        plainText += "\r\n";
        lineCount++;
    }

    private boolean atLineStart() {
        return penX == indentX();
    }

    private boolean updateHotspot(Event e, int x, int y) {
        int cursorType = 0;
        HitRegion region = regions.hitTest(x, y);

        // While dragging, only the region where the press started shows the hand cursor. Cursor
        // type 0 is the default cursor.
        if (region != null && (!isDragging() || region == pressedRegion)) {
            if (region.nameEquals("url"))
                cursorType = Frame.HAND_CURSOR;
        }

        setCursorType(cursorType);
        return true;
    }

    private void pushColor(Color color) {
        colorStack.add(color);
    }

    public Dimension preferredSize() {
        return minimumSize();
    }

    private void popItalic() {
        italicDepth = Math.max(0, italicDepth - 1);
        updateFont();
    }

    public void layout() {
        int scrollbarWidth = scrollbar.minimumSize().width;
        int padding = 1;
        scrollbar.reshape(size().width - padding - scrollbarWidth, padding,
                          scrollbarWidth, size().height - padding - padding);
    }

    public String getPlainText() {
        return plainText;
    }

    private void pushBold() {
        ++boldDepth;
        updateFont();
    }

    public boolean keyDown(Event e, int code) {
        // Up and Down move one line, and PgUp and PgDn move ten. The value is clamped to
        // 0..maximum, so from 5, PgUp gives -5, which becomes 0. Every key is reported as handled.
        int delta = code == Event.UP ? -1 : code == Event.DOWN ? 1 : code == Event.PGUP ? -10 : code == Event.PGDN ? 10 : 0;
        int value = scrollbar.getValue();
        int newValue = Math.min(scrollbar.getMaximum(), Math.max(0, value + delta));

        if (value != newValue) {
            scrollbar.setValue(newValue);
            repaint();
        }

        return true;
    }

    /**
     * Reads name=value pairs left to right; a value is quoted with ' or " or runs to the next
     * space. For " href='x y' t=z" and t, href yields "x y" and leaves "t=z", which gives "z".
     * Returns null when the name is absent.
     */
    private String getAttribute(String text, String attributeName) {
        int index;
        while ((index = text.indexOf('=')) > 0) {
            String name = text.substring(0, index).trim();
            String value = text.substring(index + 1).trim();
            int terminator = value.startsWith("'") ? '\'' : value.startsWith("\"") ? '\"' : ' ';
            String attrText = (terminator == ' ') ? value : value.substring(1);
            int terminatorIndex = attrText.length() > 0 ? attrText.indexOf(terminator, 1) : -1;
            value = terminatorIndex < 0 ? attrText : attrText.substring(0, terminatorIndex);
            text = terminatorIndex < 0 ? "" : attrText.substring(terminatorIndex + 1).trim();
            if (name.equals(attributeName)) {
                return value;
            }
        }

        return null;
    }

    /**
     * Line breaks count as spaces, runs of spaces collapse to one, and spaces at a line start are
     * dropped. word holds text not yet drawn. It is flushed before each tag so style changes start
     * at the right place. It is also flushed before a line break when the buffer plus the next
     * token would not fit. A token at a line start never wraps, so an overlong word overflows.
     */
    private void parseMarkup(String text) {
        String word = "";
        boolean spaceSeen = false;
        String filteredText = text.replace('\r', ' ');
        String tokenText = filteredText.replace('\n', ' ');
        StringTokenizer tokenizer = new StringTokenizer(tokenText, " ", true);

        while (tokenizer.hasMoreTokens()) {
            boolean startsAtLineStart = atLineStart() && word.length() == 0;
            // Delimiters come back as tokens. After '<', the tag text is read up to '>', and the
            // '>' token is skipped on the next pass.
            String token = tokenizer.nextToken(" <>");

            if (token.equals(" ")) {
                if (!spaceSeen && !startsAtLineStart) {
                    word += " ";
                }

                spaceSeen = true;
            } else if (!token.equals(">")) {
                if (token.equals("<")) {
                    word = drawText(word);
                    if (tokenizer.hasMoreTokens()) {
                        applyTag(tokenizer.nextToken(">"));
                    }
                } else {
                    if (!startsAtLineStart && !fitsLine(word + token)) {
                        word = drawText(word);
                        newLine();
                    }

                    word += token;
                    spaceSeen = false;
                }
            }
        }

        drawText(word);
    }

    /**
     * With a null layout, layout() places the scrollbar. It is added to the panel only when
     * hasScrollbar is true.
     */
    public RichTextArea(int visibleLines, boolean hasScrollbar) {
        setLayout(null);
        this.visibleLines = visibleLines;
        if (hasScrollbar) {
            add(scrollbar);
        }
    }

    public RichTextArea(int visibleLines) {
        this(visibleLines, true);
    }

    /**
     * Regions are cleared first so that each pass records links at their new positions.
     * textBackground is used only as the color of a one-pixel outline; null skips the outline.
     */
    public void paintContent(Graphics g) {
        clearRegions();
        layoutText(g, size().width);

        if (textBackground != null) {
            g.setColor(textBackground);
            Dimension d = size();
            g.drawRect(0, 0, d.width - 1, d.height - 1);
        }
    }

    /**
     * Without a Graphics, layout falls back to fixed metrics. The first baseline moves up by
     * lineHeight times the scrollbar value. With value 2, height 12 and ascent 9, it is 10 - 24 =
     * -14, so earlier lines fall above the panel.
     */
    private void layoutText(Graphics g, int width) {
        graphics = g;
        metrics = graphics != null ? graphics.getFontMetrics() : null;
        lineHeight = metrics != null ? metrics.getHeight() : 12;
        ascent = metrics != null ? metrics.getAscent() : 9;
        descent = metrics != null ? metrics.getDescent() : 2;
        leading = metrics != null ? metrics.getLeading() : 1;
        baselineY = ascent + 1;
        baselineY -= lineHeight * scrollbar.getValue();
        underlineDepth = boldDepth = italicDepth = quoteDepth = 0;
        colorStack.removeAllElements();
        linkUrls.removeAllElements();
        penX = 3;
        rightLimit = width - scrollbar.size().width - 3;
        plainText = "";
        lineCount = 0;
        parseMarkup(html);

        // The maximum is at least 10. When it changes and the value is within one of it, scrolling
        // returns to the top. With 25 lines and value 24, the value resets to 0.
        int max = Math.max(10, lineCount);
        if (max != scrollbar.getMaximum()) {
            scrollbar.setMaximum(max);
            if (scrollbar.getValue() + 1 >= max) {
                scrollbar.setValue(0);
                repaint();
            }
        }

    }

    private Color parseColor(String color) {
        // A "#" prefix is read as a hex RGB number, so "#ff0000" is red. A bad number, null or an
        // unknown name gives black.
        if (color != null && color.startsWith("#")) {
            try {
                return new Color(Integer.parseInt(color.substring(1), 16));
            } catch (Exception e) {
                return Color.black;
            }
        } else if ("red".equals(color)) {
            return Color.red;
        } else if ("green".equals(color)) {
            return Color.green;
        } else if ("blue".equals(color)) {
            return Color.blue;
        } else if ("darkgray".equals(color)) {
            return Color.darkGray;
        } else if ("gray".equals(color)) {
            return Color.gray;
        } else if ("yellow".equals(color)) {
            return Color.yellow;
        } else {
            return Color.black;
        }
    }

    private void popColor() {
        colorStack.removeLast();
    }

    /**
     * Sends the link's href through sendAction only when press and release hit the same "url"
     * region.
     */
    public boolean mouseUp(Event e, int x, int y) {
        HitRegion region = regions.hitTest(x, y);
        if (pressedRegion != null && region == pressedRegion && region.nameEquals("url")) {
            sendAction(region.getData());
        }

        pressedRegion = null;
        return true;
    }

    /**
     * Tall enough for visibleLines lines of the component font plus 2 pixels. The width is left to
     * the layout.
     */
    public Dimension minimumSize() {
        int height = getFontMetrics(getFont()).getHeight() * visibleLines + 2;
        return new Dimension(0, height);
    }

    private final int measureText(String text) {
        if (metrics != null) {
            return metrics.stringWidth(text);
        } else {
            return text.length();
        }
    }

    private void resetX() {
        penX = indentX();
    }

    /**
     * 3 pixels plus 20 per blockquote level, so depth 2 gives 43.
     */
    private int indentX() {
        int INDENT_STEP = 20;
        return 3 + quoteDepth * INDENT_STEP;
    }

    public boolean mouseDown(Event e, int x, int y) {
        pressedRegion = regions.hitTest(x, y);
        return updateHotspot(e, x, y);
    }

    private final boolean fitsLine(String text) {
        return fitsWidth(measureText(text));
    }

    public void appendHtml(String html) {
        setHtml(getHtml() + html);
    }

    /**
     * "a ", "font" and "blockquote" match by prefix, so they may carry attributes; the other tags
     * match whole. Unrecognized tags are ignored.
     */
    private void applyTag(String tagText) {
        if (tagText.equals("br")) {
            newLine();
            return;
        } else if (tagText.equals("hr")) {
            // A rule starts on a fresh line and is drawn in light gray just below the previous
            // line's descent. It is inset 10 pixels from the left margin and from the right limit,
            // and adds 3 pixels of space.
            if (!atLineStart()) {
                newLine();
            }

            if (graphics != null) {
                int dash = 10;
                int startX = 3 + dash;
                int endX = rightLimit - 1 - dash;

                if (startX < endX) {
                    int y = baselineY - lineHeight + leading + descent + 1;
                    Color saveColor = graphics.getColor();
                    graphics.setColor(Color.lightGray);
                    graphics.drawLine(startX, y, endX, y);
                    graphics.setColor(saveColor);
                }
            }

            baselineY += 3;
            return;
        } else if (tagText.startsWith("a ")) {
            // The href is pushed even when null, so that "/a" pops the matching entry.
            String url = getAttribute(tagText.substring(2), "href");
            linkUrls.addElement(url);
            pushColor(Color.blue);
            return;
        } else if (tagText.equals("/a")) {
            linkUrls.removeLast();
            popColor();
            return;
        } else if (tagText.startsWith("font")) {
            pushColor(parseColor(getAttribute(tagText.substring(4), "color")));
            return;
        } else if (tagText.equals("/font")) {
            popColor();
            return;
        } else if (tagText.startsWith("blockquote")) {
            // atLineStart is checked before the depth changes, because it compares the pen with
            // the old indent.
            boolean isLineStart = atLineStart();
            ++quoteDepth;

            if (!isLineStart) {
                newLine();
            }

            resetX();
            return;
        } else if (tagText.equals("/blockquote")) {
            boolean isLineStart = atLineStart();
            quoteDepth = Math.max(0, quoteDepth - 1);
            if (!isLineStart) {
                newLine();
            }

            resetX();
            return;
        } else if (tagText.equals("u")) {
            pushUnderline();
            return;
        } else if (tagText.equals("/u")) {
            popUnderline();
            return;
        } else if (tagText.equals("b")) {
            pushBold();
            return;
        } else if (tagText.equals("/b")) {
            popBold();
            return;
        } else if (tagText.equals("i")) {
            pushItalic();
            return;
        } else if (tagText.equals("/i")) {
            popItalic();
            return;
        }
    }

    private final boolean fitsWidth(int width) {
        return penX + width < rightLimit;
    }

    private void drawDottedLine(Graphics g, int x, int y, int width) {
        // Draws 2-pixel dashes with 1-pixel gaps: offsets 1, 4 and 7 cover pixels 0-1, 3-4 and
        // 6-7.
        for (int offset = 1; offset < width; offset += 3) {
            g.drawLine(x + offset, y, x + offset - 1, y);
        }
    }

    public boolean mouseDrag(Event e, int x, int y) {
        return updateHotspot(e, x, y);
    }

    public void setHtml(String html) {
        // Concatenating with "" turns a null argument into the text "null".
        this.html = "" + html;
        repaint();
    }

    public String getHtml() {
        return html;
    }
}
