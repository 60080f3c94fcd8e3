/*
 * Turns touches on a TextView into clicks on ClickableSpans. Each event is mapped from touch
 * coordinates to a text offset, and the span at that offset is looked up. A click fires only when
 * the up event lands on the same span the down event pressed. pressedSpan carries that span
 * between events, and both cancel and up clear it.
 */
package app.text;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public final class LinkTouchMovement extends LinkMovementMethod {
  public ClickableSpan pressedSpan;

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    Layout layout = widget.getLayout();
    if (layout == null || buffer == null || buffer.length() == 0) {
      return false;
    }

    float x = event.getX();
    float y = event.getY();

    // Padding is removed and scroll added so the point is in layout coordinates.
    int offsetX = Math.round(x - widget.getTotalPaddingLeft() + widget.getScrollX());
    int offsetY = Math.round(y - widget.getTotalPaddingTop() + widget.getScrollY());
    // Clamping to 0..height-1 makes touches above or below the text map to the first or last line.
    int safeY = Math.max(0, Math.min(offsetY, Math.max(0, layout.getHeight() - 1)));

    // A failing layout lookup means no span is under the touch
    ClickableSpan clickedSpan = null;
    Integer line = safeInvoke(() -> layout.getLineForVertical(safeY));
    if (line != null) {
      int safeLine = Math.max(0, Math.min(line, layout.getLineCount() - 1));
      Integer offset = safeInvoke(() -> layout.getOffsetForHorizontal(safeLine, offsetX));
      if (offset != null) {
        // The offset can equal the text length, so it is clamped to the last valid index.
        clickedSpan = findSpanAt(buffer, Math.max(0, Math.min(offset, buffer.length() - 1)));
      }
    }

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        pressedSpan = clickedSpan;
        return clickedSpan != null;
      case MotionEvent.ACTION_CANCEL:
        pressedSpan = null;
        return false;
      case MotionEvent.ACTION_UP:
        if (pressedSpan != null && pressedSpan == clickedSpan) {
          pressedSpan.onClick(widget);
        }
        pressedSpan = null;
        return clickedSpan != null;
      default:
        return clickedSpan != null;
    }
  }

  private ClickableSpan findSpanAt(Spannable buffer, int index) {
    ClickableSpan[] spans = buffer.getSpans(index, index, ClickableSpan.class);
    // An offset just past a span's end has no span at that index, so the character before it is
    // tried too.
    if (spans.length == 0 && index > 0) {
      spans = buffer.getSpans(index - 1, index - 1, ClickableSpan.class);
    }
    return spans.length != 0 ? spans[0] : null;
  }

  private Integer safeInvoke(LayoutTask task) {
    try {
      return task.run();
    } catch (RuntimeException ignored) {
      return null;
    }
  }

  private interface LayoutTask {
    int run();
  }
}
