/*
 * Adds nested ul, ol and li handling to Html.fromHtml. tagStack holds the open list tags, so its
 * size is the nesting depth. orderedIndexStack holds the next number for each open ol. An opening
 * li drops a zero-length marker span at the end of the output, and for ol it also appends "N. ". A
 * closing li finds the last marker of that type, removes it, and spans the item text with margin
 * spans, plus a bullet for ul. Any other tag is only logged when it opens.
 */
package app.util;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.util.Log;

import java.util.Stack;

import org.xml.sax.XMLReader;

public class ListTagHandler implements Html.TagHandler {
    Stack<String> tagStack = new Stack<>();
    Stack<Integer> orderedIndexStack = new Stack<>();

    /**
     * The spans cover the text from the marker's start to the current end. For an empty item
     * (start equals end) the marker is still removed, but no span is added.
     */
    private static void applyListSpans(Editable output, Class<?> listType, Object... listSpans) {
        int end = output.length();
        Object listTag = findLastSpan((Spanned) output, listType);
        int listItemStart = output.getSpanStart(listTag);
        output.removeSpan(listTag);
        if (listItemStart != end)
            for (Object listSpan : listSpans)
                output.setSpan(listSpan, listItemStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static Object findLastSpan(Spanned text, Class<?> kind) {
        Object[] spans = text.getSpans(0, text.length(), kind);
        if (spans.length == 0)
            return null;
        // The last entry that getSpans returns is used as the most recent marker.
        return spans[spans.length - 1];
    }

    private static void setSpanAtEnd(Editable text, Object mark) {
        int len = text.length();
        // SPAN_MARK_MARK keeps the zero-length span at this spot while text is appended after it,
        // so its start records where the item began.
        text.setSpan(mark, len, len, Spanned.SPAN_MARK_MARK);
    }

    private static final BulletSpan bulletSpan = new BulletSpan(10);

    @Override
    public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul")) {
            if (opening) {
                tagStack.push(tag);
            } else {
                tagStack.pop();
            }
        } else if (tag.equalsIgnoreCase("ol")) {
            if (opening) {
                tagStack.push(tag);//Use a new tag to keep track
                // Each ol starts its own counter at 1, so nested ordered lists number on their
                // own.
                orderedIndexStack.push(1).toString();
            } else {
                tagStack.pop();//Clean up the tag as we are at the closing ol tag
                orderedIndexStack.pop().toString();
            }
        } else if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                // Each item starts on a fresh line, unless the output is empty or already ends
                // with a newline.
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }

                // An li outside any ul or ol meets an empty stack, and peek throws
                // EmptyStackException.
                String parentList = tagStack.peek();//ol or ul

                if (parentList.equalsIgnoreCase("ol")) {
                    setSpanAtEnd(output, new OrderedListMarker());
                    String listItemNumber = orderedIndexStack.peek().toString();
                    output.append(listItemNumber + ". ");
                    // The top counter is replaced with its value plus one: after items 1 and 2 it
                    // holds 3.
                    orderedIndexStack.push(orderedIndexStack.pop() + 1);
                } else if (parentList.equalsIgnoreCase("ul")) {
                    setSpanAtEnd(output, new UnorderedListMarker());
                }
            } else {

                String parentList = tagStack.peek();//ol or ul

                if (parentList.equalsIgnoreCase("ul")) {
                    if (output.charAt(output.length() - 1) != '\n') {
                        output.append("\n");
                    }

                    // At depth 1 the bullet gap is 10 and the leading margin is 0. Deeper levels
                    // subtract the shared bullet's margin, and from depth 3 on another 20 per
                    // extra level. The leading margin is 20 per level beyond the first, so depth 3
                    // gives 40.
                    int listLevel = tagStack.size();
                    int marginLevel = 10;
                    if (listLevel > 1) {
                        marginLevel = 10 - bulletSpan.getLeadingMargin(true);
                        if (listLevel > 2) {
                            marginLevel -= 20 * (listLevel - 2);
                        }
                    }
                    applyListSpans(output, UnorderedListMarker.class,
                            new LeadingMarginSpan.Standard(20 * (tagStack.size() - 1)),
                            new BulletSpan(marginLevel));
                } else if (parentList.equalsIgnoreCase("ol")) {
                    if (output.charAt(output.length() - 1) != '\n') {
                        output.append("\n");
                    }

                    int listLevel = tagStack.size();
                    // At depth 1 the margin is 0. At depth 2 it is 20. At depth 3 it is 40 - 20 =
                    // 20, and depth 4 also gives 20, so every ordered level beyond the first is
                    // indented by 20.
                    int marginLevel = 20 * (tagStack.size() - 1);
                    if (listLevel > 2) {
                        marginLevel -= 20 * (listLevel - 2);
                    }
                    applyListSpans(output, OrderedListMarker.class,
                            new LeadingMarginSpan.Standard(marginLevel));
                }
            }
        } else if (opening) {
            Log.d("TagHandler", "Found an unsupported tag " + tag);
        }
    }

    /**
     * Empty classes used only as span type keys, so findLastSpan can pick out ul and ol item
     * markers separately.
     */
    private static class UnorderedListMarker {
    }

    private static class OrderedListMarker {
    }

}
