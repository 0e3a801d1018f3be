package com.dorvira.teamup.ui.post;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan;

import net.nightwhistler.htmlspanner.spans.FontFamilySpan;
import net.nightwhistler.htmlspanner.spans.SpanSpan;
import net.nightwhistler.htmlspanner.spans.TextUnderlineSpan;

import com.dorvira.teamup.ui.widget.BackListenableEditText.OnBackKeyListener;
import unnamed.CompatEditText;
import unnamed.RichTextEditable;
import unnamed.SelectionListener;
import unnamed.SpanUtils;
import unnamed.TypefaceItem;

/**
 * EditText with rich text operations.
 */
public class StyleEditText extends CompatEditText implements RichTextEditable
{
  /**
   * Order matters: fontSizes[0] is the value that counts as no change on a SpanSpan whose getFontSize() is 0
   * in applyFontSize. Size 11 is hard-coded separately as the size that is not written as a new
   * span.
   */
  public float[] fontSizes = new float[]{9, 11, 14, 16};
  /**
   * colors[0] (black) is the color that is not written as a new span, except on an unstyled run,
   * and it matches a SpanSpan whose getColor() is 0. Reordering this array changes which color is
   * skipped.
   */
  public int[] colors = new int[]{Color.BLACK, 0xff929292, Color.RED,
      0xFFFFC000, Color.YELLOW, 0xff92D050, 0xff00b050, 0xff00b0f0, 0xff0070c0,
      0xff7030a0};
  public OnBackKeyListener keyPreImeListener;
  public SelectionListener selectionListener;
  /**
   * Set in every constructor. Each apply method calls restartInput on it before touching spans, so
   * it must be non-null before any formatting call.
   */
  public InputMethodManager inputMethodManager;

  public StyleEditText(Context context)
  {
    super(context);
    inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

  }

  public StyleEditText(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  public StyleEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  /**
   * Acts only on a collapsed selection: every CharacterStyle at that point whose start equals its
   * end is removed. A non-empty range returns with no change.
   */
  public final void removeEmptySpans(int start, int end)
  {
    if (start != end)
    {
      return;
    }

    // With start == end this also returns spans that merely touch the cursor. The length check
    // below keeps those that cover text.
    CharacterStyle[] prevSpans = getEditableText().getSpans(start, end, CharacterStyle.class);

    for (CharacterStyle prevSpan : prevSpans)
    {
      int spanStart = getEditableText().getSpanStart(prevSpan);
      int spanEnd = getEditableText().getSpanEnd(prevSpan);

      if (spanStart == spanEnd)
      {
        getEditableText().removeSpan(prevSpan);
      }
    }
  }

  /**
   * Sets fontSize over start..end one run at a time. Each run lies between CharacterStyle
   * boundaries and is handled on its own, so existing spans are split at the run edges and the
   * parts outside keep their old state. A size of 11 is never written as a new span, except where
   * it replaces an AbsoluteSizeSpan. With ignoreBullets, text under a TagBackgroundColorSpan is
   * left untouched.
   */
  @Override
  public void applyFontSize(float fontSize, int start, int end, boolean ignoreBullets)
  {
    // Remove suggestions
    clearComposingText();
    // Composing text is cleared and input restarted before any span changes, so the keyboard
    // starts again from the restyled text.
    inputMethodManager.restartInput(this);

    //remove empty spans that were when format was applied to empty text.
    removeEmptySpans(start, end);

    // This return comes after removeEmptySpans, so a collapsed selection still clears leftover
    // empty spans while nothing new is applied to it.
    if (start == end)
    {
      return;
    }

    // Skip text covered by tags
    if (ignoreBullets)
    {
      // A transition before end means a tag boundary lies inside the range, so the range is split
      // into tag and tag-free segments.
      int nextSpanTransition = getEditableText().nextSpanTransition(start, end, TagBackgroundColorSpan.class);
      if (nextSpanTransition != end)
      {
        // Apply separately to each segment without tags
        while (start < end)
        {
          nextSpanTransition = getEditableText().nextSpanTransition(start, end, TagBackgroundColorSpan.class);

          TagBackgroundColorSpan[] tagSpans = getEditableText().getSpans(start, nextSpanTransition, TagBackgroundColorSpan.class);
          // Only tag-free segments are styled. The recursive call passes false so the segment is
          // not split again.
          if (tagSpans.length == 0)
          {
            applyFontSize(fontSize, start, nextSpanTransition, false);
          }

          start = nextSpanTransition;
        }

        return;
      }
      else
      {
        // Task is applied to tag
        TagBackgroundColorSpan[] tagSpans = getEditableText().getSpans(start, nextSpanTransition, TagBackgroundColorSpan.class);
        // No tag boundary lies inside the range. Either a tag covers all of it and nothing is
        // done, or no tag covers any of it and the range is styled in full.
        if (tagSpans.length > 0)
        {
          return;
        }
      }
    }

    // Current position
    while (start < end)
    {
      // Get next span boundary
      int nextSpanTransition = getEditableText().nextSpanTransition(start, end, CharacterStyle.class);
      // nextSpanTransition stops at the first point after start where any CharacterStyle begins or
      // ends, so no span found here starts or ends strictly inside the run.
      CharacterStyle[] prevSpans = getEditableText().getSpans(start, nextSpanTransition, CharacterStyle.class);

      // An unstyled run gets a span only for a size other than 11.
      if (prevSpans.length == 0)
      {
        if (fontSize != 11.0F)
        {
          SpanSpan spanSpan = (new SpanSpan()).setFontSize(fontSize);
          // EXCLUSIVE_INCLUSIVE means text typed at the end of the run takes this style and text
          // typed at its start does not.
          getEditableText().setSpan(spanSpan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
      }
      else
      {
        boolean spanHandled = false; //the span to handle was found flag.
        for (CharacterStyle prevSpan : prevSpans)
        {
          if (prevSpan instanceof SpanSpan)
          {
            spanHandled = true;
            SpanSpan span = (SpanSpan) prevSpan;
            float currFontSize = span.getFontSize();
            // Spans already at fontSize are left whole. Picking fontSizes[0] on a span whose getFontSize()
            // is 0 also counts as no change. Any other differing value splits the span.
            if (fontSize != currFontSize
                     && (fontSize != fontSizes[0] || currFontSize != 0))
            {
              // there is span with not current font size, alter it
              int spanStart = getEditableText().getSpanStart(prevSpan);
              int spanEnd = getEditableText().getSpanEnd(prevSpan);

              // Worked example: a span on 2..10 and a run on 4..6. The span is removed, copies go
              // back on 2..4 and 6..10, and a new span is set on 4..6 below.
              if (spanStart == start && spanEnd == nextSpanTransition)
              {
                // span completely overlapped
                getEditableText().removeSpan(prevSpan);
              }
              else if (spanStart <= start && spanEnd >= nextSpanTransition)
              {
                // new span should be in a middle
                getEditableText().removeSpan(prevSpan);

                if (spanStart < start)
                {
                  // Each outside piece needs its own copy. Setting the same span object again
                  // would move it rather than add a second range.
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                if (spanEnd > nextSpanTransition)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else if (spanStart <= start)
              {
                // span should cut from end
                getEditableText().removeSpan(prevSpan);

                if (spanStart < start)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else if (spanEnd >= nextSpanTransition)
              {
                // span should cut from beginning
                getEditableText().removeSpan(prevSpan);

                if (spanEnd > nextSpanTransition)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else
              {
                // span should be removed
                getEditableText().removeSpan(prevSpan);
              }

              // When isBold(), isUnderline() and isStrikeThrough() are all false and getColor() is 0 or colors[0], the run gets a
              // fresh span built from fontSize alone, or no span for 11. Otherwise the removed
              // span's state is carried over through span.copyTo(newSpan) before fontSize is set on it.
              if (!span.isBold() && !span.isUnderline() && !span.isStrikeThrough()
                      && (span.getColor() == 0 || span.getColor() == colors[0]))
              {
                // apply new span if it's not default and not already applied
                if (fontSize != 11.0F)
                {
                  SpanSpan spanSpan = (new SpanSpan()).setFontSize(fontSize);
                  getEditableText().setSpan(spanSpan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else //copy attributes
              {
                SpanSpan newSpan = new SpanSpan();
                span.copyTo(newSpan);
                newSpan.setFontSize(fontSize);
                getEditableText().setSpan(newSpan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
          } // for AbsoluteSizeSpans
          else if (prevSpan instanceof AbsoluteSizeSpan)
          {
            // A plain AbsoluteSizeSpan is always replaced over the run by a SpanSpan for fontSize,
            // even when fontSize is 11. The parts outside the run keep their original size.
            spanHandled = true;
            int spanStart = getEditableText().getSpanStart(prevSpan);
            int spanEnd = getEditableText().getSpanEnd(prevSpan);

            // old span fully overlapped by new span
            if (spanStart == start && spanEnd == nextSpanTransition)
            {
              getEditableText().removeSpan(prevSpan);
            }
            // new span should be in a middle
            else if (spanStart <= start && spanEnd >= nextSpanTransition)
            {
              getEditableText().removeSpan(prevSpan);

              if (spanStart < start)
              {
                AbsoluteSizeSpan oldSpan = new AbsoluteSizeSpan(((AbsoluteSizeSpan) prevSpan).getSize());
                getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }

              if (spanEnd > nextSpanTransition)
              {
                AbsoluteSizeSpan oldSpan = new AbsoluteSizeSpan(((AbsoluteSizeSpan) prevSpan).getSize());
                getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
            // span should cut from end
            else if (spanStart <= start)
            {
              getEditableText().removeSpan(prevSpan);

              if (spanStart < start)
              {
                AbsoluteSizeSpan oldSpan = new AbsoluteSizeSpan(((AbsoluteSizeSpan) prevSpan).getSize());
                getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
            // span should cut from beginning
            else if (spanEnd >= nextSpanTransition)
            {
              getEditableText().removeSpan(prevSpan);

              if (spanEnd > nextSpanTransition)
              {
                AbsoluteSizeSpan oldSpan = new AbsoluteSizeSpan(((AbsoluteSizeSpan) prevSpan).getSize());
                getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
            // span should be removed
            else
            {
              getEditableText().removeSpan(prevSpan);
            }

            SpanSpan newSpan = (new SpanSpan()).setFontSize(fontSize);
            getEditableText().setSpan(newSpan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
          }
        } // for prevSpans

        // Reached when the run has only CharacterStyles this method does not touch, such as tag or
        // underline spans. Those stay, and a size span is added on top unless the size is 11.
        if (!spanHandled && fontSize != 11.0F)
        {
          SpanSpan span = (new SpanSpan()).setFontSize(fontSize);
          getEditableText().setSpan(span, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
      }

      start = nextSpanTransition;
    }// while for spans
  }

  /**
   * Same run-by-run scheme as applyFontSize, applied to color. Choosing colors[0] drops
   * ForegroundColorSpans over the selection. It also drops SpanSpans that carry no other state.
   */
  @Override
  public void applyTextColor(int color, int start, int end, boolean ignoreBullets)
  {
    // Remove suggestions
    clearComposingText();
    inputMethodManager.restartInput(this);

    //remove empty spans that were when format was applied to empty text.
    removeEmptySpans(start, end);

    if (start == end)
    {
      return;
    }

    // Skip text covered by tags
    if (ignoreBullets)
    {
      int nextSpanTransition = getEditableText().nextSpanTransition(start, end, TagBackgroundColorSpan.class);
      if (nextSpanTransition != end)
      {
        // Apply separately to each segment without tags
        while (start < end)
        {
          nextSpanTransition = getEditableText().nextSpanTransition(start, end, TagBackgroundColorSpan.class);

          TagBackgroundColorSpan[] tagSpans = getEditableText().getSpans(start, nextSpanTransition, TagBackgroundColorSpan.class);
          if (tagSpans.length == 0)
          {
            applyTextColor(color, start, nextSpanTransition, false);
          }

          start = nextSpanTransition;
        }

        return;
      }
      else
      {
        // Task is applied to tag
        TagBackgroundColorSpan[] tagSpans = getEditableText().getSpans(start, nextSpanTransition, TagBackgroundColorSpan.class);
        if (tagSpans.length > 0)
        {
          return;
        }
      }
    }

    // Current position
    while (start < end)
    {
      // Get next span boundary
      int nextSpanTransition = getEditableText().nextSpanTransition(start, end, CharacterStyle.class);
      CharacterStyle[] prevSpans = getEditableText().getSpans(start, nextSpanTransition, CharacterStyle.class);

      if (prevSpans.length == 0)
      {
        // On a run with no CharacterStyle, any color is written, colors[0] included.
        SpanSpan spanSpan = (new SpanSpan()).setColor(color);
        getEditableText().setSpan(spanSpan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
      }
      else
      {
        boolean spanHandled = false;

        for (CharacterStyle prevSpan : prevSpans)
        {
          if (prevSpan instanceof SpanSpan)
          {
            spanHandled = true;
            SpanSpan span = (SpanSpan) prevSpan;
            int currColor = span.getColor();
            if (color != currColor
                     && (color != colors[0] || currColor != 0))
            {
              // there is span with not current color, alter it
              int spanStart = getEditableText().getSpanStart(prevSpan);
              int spanEnd = getEditableText().getSpanEnd(prevSpan);

              if (spanStart == start && spanEnd == nextSpanTransition)
              {
                // span completely overlapped
                getEditableText().removeSpan(prevSpan);
              }
              else if (spanStart <= start && spanEnd >= nextSpanTransition)
              {
                // new span should be in a middle
                getEditableText().removeSpan(prevSpan);

                if (spanStart < start)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                if (spanEnd > nextSpanTransition)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else if (spanStart <= start)
              {
                // span should cut from end
                getEditableText().removeSpan(prevSpan);

                if (spanStart < start)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else if (spanEnd >= nextSpanTransition)
              {
                // span should cut from beginning
                getEditableText().removeSpan(prevSpan);

                if (spanEnd > nextSpanTransition)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else
              {
                // span should be removed
                getEditableText().removeSpan(prevSpan);
              }

              // When isBold(), isUnderline() and isStrikeThrough() are false and getFontSize() is 0, the span is replaced by a color-only
              // span, or by nothing for colors[0]. Otherwise its state is copied through
              // span.copyTo(newSpan) and only the color is changed.
              if (!span.isBold() && !span.isUnderline() && !span.isStrikeThrough() && span.getFontSize() == 0) // apply new span if it's not default and not already applied
              {
                if (color != colors[0])
                {
                  SpanSpan spanSpan = (new SpanSpan()).setColor(color);
                  getEditableText().setSpan(spanSpan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else //copy attributes
              {
                SpanSpan newSpan = new SpanSpan();
                span.copyTo(newSpan);
                newSpan.setColor(color);
                getEditableText().setSpan(newSpan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
          } // for ForegroundColorSpans
          else if (prevSpan instanceof ForegroundColorSpan)
          {
            spanHandled = true;
            int spanStart = getEditableText().getSpanStart(prevSpan);
            int spanEnd = getEditableText().getSpanEnd(prevSpan);

            // old span fully overlapped by new span
            if (spanStart == start && spanEnd == nextSpanTransition)
            {
              getEditableText().removeSpan(prevSpan);
            }
            // new span should be in a middle
            else if (spanStart <= start && spanEnd >= nextSpanTransition)
            {
              getEditableText().removeSpan(prevSpan);

              if (spanStart < start)
              {
                ForegroundColorSpan oldSpan = new ForegroundColorSpan(((ForegroundColorSpan) prevSpan).getForegroundColor());
                getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }

              if (spanEnd > nextSpanTransition)
              {
                ForegroundColorSpan oldSpan = new ForegroundColorSpan(((ForegroundColorSpan) prevSpan).getForegroundColor());
                getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
            // span should cut from end
            else if (spanStart <= start)
            {
              getEditableText().removeSpan(prevSpan);

              if (spanStart < start)
              {
                ForegroundColorSpan oldSpan = new ForegroundColorSpan(((ForegroundColorSpan) prevSpan).getForegroundColor());
                getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
            // span should cut from beginning
            else if (spanEnd >= nextSpanTransition)
            {
              getEditableText().removeSpan(prevSpan);

              if (spanEnd > nextSpanTransition)
              {
                ForegroundColorSpan oldSpan = new ForegroundColorSpan(((ForegroundColorSpan) prevSpan).getForegroundColor());
                getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
            // span should be removed
            else
            {
              getEditableText().removeSpan(prevSpan);
            }

            // don't add black spans
            if (color != colors[0])
            {
              SpanSpan newSpan = (new SpanSpan()).setColor(color);
              getEditableText().setSpan(newSpan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
          }
        }

        // The run has only CharacterStyles not handled here. A span is added over them unless the
        // color is colors[0].
        if (!spanHandled && color != colors[0])
        {
          SpanSpan span = (new SpanSpan()).setColor(color);
          getEditableText().setSpan(span, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
      }

      start = nextSpanTransition;
    }// while for spans
  }

  /**
   * Bold toggle over start..end. Besides SpanSpan it rewrites StyleSpan and FontFamilySpan. Other
   * CharacterStyles in the run are left alone.
   */
  @Override
  public void applyBold(boolean bold, int start, int end, boolean ignoreBullets)
  {
    // Remove suggestions
    clearComposingText();
    inputMethodManager.restartInput(this);

    //remove empty spans that were when format was applied to empty text.
    removeEmptySpans(start, end);

    if (start == end)
    {
      return;
    }

    // Skip text covered by tags
    if (ignoreBullets)
    {
      int nextSpanTransition = getEditableText().nextSpanTransition(start, end, TagBackgroundColorSpan.class);
      if (nextSpanTransition != end)
      {
        // Apply separately to each segment without tags
        while (start < end)
        {
          nextSpanTransition = getEditableText().nextSpanTransition(start, end, TagBackgroundColorSpan.class);

          TagBackgroundColorSpan[] tagSpans = getEditableText().getSpans(start, nextSpanTransition, TagBackgroundColorSpan.class);
          if (tagSpans.length == 0)
          {
            applyBold(bold, start, nextSpanTransition, false);
          }

          start = nextSpanTransition;
        }

        return;
      }
      else
      {
        // Task is applied to tag
        TagBackgroundColorSpan[] tagSpans = getEditableText().getSpans(start, nextSpanTransition, TagBackgroundColorSpan.class);
        if (tagSpans.length > 0)
        {
          return;
        }
      }
    }

    // Current position
    while (start < end)
    {
      // Get next span boundary
      int nextSpanTransition = getEditableText().nextSpanTransition(start, end, CharacterStyle.class);
      CharacterStyle[] prevSpans = getEditableText().getSpans(start, nextSpanTransition, CharacterStyle.class);

      if (prevSpans.length == 0)
      {
        if (bold)
        {
          SpanSpan span = (new SpanSpan()).setBold(true);
          getEditableText().setSpan(span, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
      }
      else
      {
        boolean spanHandled = false;

        for (CharacterStyle prevSpan : prevSpans)
        {
          if (prevSpan instanceof SpanSpan)
          {
            spanHandled = true;
            SpanSpan span = (SpanSpan) prevSpan;
            boolean newBold = span.isBold();
            // Spans already in the requested bold state are left whole.
            if (newBold != bold)
            {
              // there is span with other bold state, alter it
              int spanStart = getEditableText().getSpanStart(prevSpan);
              int spanEnd = getEditableText().getSpanEnd(prevSpan);

              if (spanStart == start && spanEnd == nextSpanTransition)
              {
                // span completely overlapped
                getEditableText().removeSpan(prevSpan);
              }
              else if (spanStart <= start && spanEnd >= nextSpanTransition)
              {
                // new span should be in a middle
                getEditableText().removeSpan(prevSpan);

                if (spanStart < start)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                if (spanEnd > nextSpanTransition)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else if (spanStart <= start)
              {
                // span should cut from end
                getEditableText().removeSpan(prevSpan);

                if (spanStart < start)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else if (spanEnd >= nextSpanTransition)
              {
                // span should cut from beginning
                getEditableText().removeSpan(prevSpan);

                if (spanEnd > nextSpanTransition)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else
              {
                // span should be removed
                getEditableText().removeSpan(prevSpan);
              }

              // When getFontSize() is 0, isUnderline() and isStrikeThrough() are false, and getColor() is 0 or colors[0], the run gets only
              // a bold span when bold is on and nothing when it is off. Otherwise the old state is
              // copied and only the bold value changes.
              if (span.getFontSize() == 0 && !span.isUnderline() && !span.isStrikeThrough() && (span.getColor() == 0 || span.getColor() == colors[0])) // apply new span if it's not default and not already applied
              {
                if (bold)
                {
                  SpanSpan bspan = (new SpanSpan()).setBold(true);
                  getEditableText().setSpan(bspan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else //copy old attributes
              {
                SpanSpan newSpan = new SpanSpan();
                span.copyTo(newSpan);
                newSpan.setBold(bold);
                getEditableText().setSpan(newSpan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
          }
          else if (prevSpan instanceof StyleSpan) //for Bold or Italic spans
          {
            spanHandled = true;
            StyleSpan span = (StyleSpan) prevSpan;
            // Bold is read from the BOLD bit alone, so BOLD_ITALIC also counts as bold.
            boolean newBold = ((span.getStyle() & Typeface.BOLD) != 0);
            if (newBold != bold)
            {
              // there is span with other bold state, alter it
              int spanStart = getEditableText().getSpanStart(prevSpan);
              int spanEnd = getEditableText().getSpanEnd(prevSpan);

              if (spanStart == start && spanEnd == nextSpanTransition)
              {
                // span completely overlapped
                getEditableText().removeSpan(prevSpan);
              }
              else if (spanStart <= start && spanEnd >= nextSpanTransition)
              {
                // new span should be in a middle
                getEditableText().removeSpan(prevSpan);

                if (spanStart < start)
                {
                  // Outside pieces keep the full original style, italic included.
                  StyleSpan oldSpan = new StyleSpan(span.getStyle());
                  getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                if (spanEnd > nextSpanTransition)
                {
                  StyleSpan oldSpan = new StyleSpan(span.getStyle());
                  getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else if (spanStart <= start)
              {
                // span should cut from end
                getEditableText().removeSpan(prevSpan);

                if (spanStart < start)
                {
                  StyleSpan oldSpan = new StyleSpan(span.getStyle());
                  getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else if (spanEnd >= nextSpanTransition)
              {
                // span should cut from beginning
                getEditableText().removeSpan(prevSpan);

                if (spanEnd > nextSpanTransition)
                {
                  StyleSpan oldSpan = new StyleSpan(span.getStyle());
                  getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else
              {
                // span should be removed
                getEditableText().removeSpan(prevSpan);
              }

              // Without the italic bit, the StyleSpan is replaced by a SpanSpan when bold is on,
              // or by nothing when it is off. With the italic bit, a StyleSpan is kept and only
              // the BOLD bit changes. Example: BOLD_ITALIC (3) with bold off becomes 3 & ~1 = 2,
              // which is ITALIC.
              if ((span.getStyle() & Typeface.ITALIC) == 0) // apply new span if it's not default and not already applied
              {
                if (bold)
                {
                  SpanSpan bspan = (new SpanSpan()).setBold(true);
                  getEditableText().setSpan(bspan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else //copy old attributes
              {
                int style = span.getStyle();
                if (bold)
                {
                  style |= Typeface.BOLD;
                }
                else
                {
                  style &= ~Typeface.BOLD;
                }

                StyleSpan newSpan = new StyleSpan(style);
                getEditableText().setSpan(newSpan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
          }
          else if (prevSpan instanceof FontFamilySpan)
          {
            spanHandled = true;
            FontFamilySpan span = (FontFamilySpan) prevSpan;
            boolean newBold = span.isBold();
            if (newBold != bold)
            {
              // there is span with other bold state, alter it
              int spanStart = getEditableText().getSpanStart(prevSpan);
              int spanEnd = getEditableText().getSpanEnd(prevSpan);

              if (spanStart == start && spanEnd == nextSpanTransition)
              {
                // span completely overlapped
                getEditableText().removeSpan(prevSpan);
              }
              else if (spanStart <= start && spanEnd >= nextSpanTransition)
              {
                // new span should be in a middle
                getEditableText().removeSpan(prevSpan);

                if (spanStart < start)
                {
                  FontFamilySpan oldSpan = new FontFamilySpan(span.getFontFamily());
                  span.copyTo(oldSpan);
                  getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                if (spanEnd > nextSpanTransition)
                {
                  FontFamilySpan oldSpan = new FontFamilySpan(span.getFontFamily());
                  span.copyTo(oldSpan);
                  getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else if (spanStart <= start)
              {
                // span should cut from end
                getEditableText().removeSpan(prevSpan);

                if (spanStart < start)
                {
                  FontFamilySpan oldSpan = new FontFamilySpan(span.getFontFamily());
                  span.copyTo(oldSpan);
                  getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else if (spanEnd >= nextSpanTransition)
              {
                // span should cut from beginning
                getEditableText().removeSpan(prevSpan);

                if (spanEnd > nextSpanTransition)
                {
                  FontFamilySpan oldSpan = new FontFamilySpan(span.getFontFamily());
                  span.copyTo(oldSpan);
                  getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else
              {
                // span should be removed
                getEditableText().removeSpan(prevSpan);
              }

              // When isItalic() is false, the font span is dropped over the run and a bold SpanSpan is
              // added only when bold is on. Otherwise a new FontFamilySpan is built from span.getFontFamily()
              // and given setBold(bold).
              if (!span.isItalic()) // apply new span if it's not default and not already applied
              {
                if (bold)
                {
                  SpanSpan bspan = (new SpanSpan()).setBold(true);
                  getEditableText().setSpan(bspan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else //copy old attributes
              {
                TypefaceItem font = span.getFontFamily();
                FontFamilySpan newSpan = new FontFamilySpan(font);
                span.copyTo(newSpan);
                if (bold)
                {
                  newSpan.setBold(true);
                }
                else
                {
                  newSpan.setBold(false);
                }

                getEditableText().setSpan(newSpan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
          }
        }

        // The run holds only CharacterStyles this method ignores, so bold is added on top when
        // requested.
        if (!spanHandled && bold)
        {
          SpanSpan span = (new SpanSpan()).setBold(true);
          getEditableText().setSpan(span, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
      }

      start = nextSpanTransition;
    }// while for spans
  }

  /**
   * Underline toggle. UnderlineSpans over the run become SpanSpans when underline is on. URLSpans
   * over the run are removed when underline is turned off.
   */
  @Override
  public void applyUnderline(boolean underline, int start, int end, boolean ignoreBullets)
  {
    // Remove suggestions
    clearComposingText();
    inputMethodManager.restartInput(this);

    //remove empty spans that were when format was applied to empty text.
    removeEmptySpans(start, end);

    if (start == end)
    {
      return;
    }

    // Skip text covered by tags
    if (ignoreBullets)
    {
      int nextSpanTransition = getEditableText().nextSpanTransition(start, end, TagBackgroundColorSpan.class);
      if (nextSpanTransition != end)
      {
        // Apply separately to each segment without tags
        while (start < end)
        {
          nextSpanTransition = getEditableText().nextSpanTransition(start, end, TagBackgroundColorSpan.class);

          TagBackgroundColorSpan[] tagSpans = getEditableText().getSpans(start, nextSpanTransition, TagBackgroundColorSpan.class);
          if (tagSpans.length == 0)
          {
            applyUnderline(underline, start, nextSpanTransition, false);
          }

          start = nextSpanTransition;
        }

        return;
      }
      else
      {
        // Task is applied to tag
        TagBackgroundColorSpan[] tagSpans = getEditableText().getSpans(start, nextSpanTransition, TagBackgroundColorSpan.class);
        if (tagSpans.length > 0)
        {
          return;
        }
      }
    }

    // Current position
    while (start < end)
    {
      // Get next span boundary
      int nextSpanTransition = getEditableText().nextSpanTransition(start, end, CharacterStyle.class);
      CharacterStyle[] prevSpans = getEditableText().getSpans(start, nextSpanTransition, CharacterStyle.class);

      if (prevSpans.length == 0)
      {
        if (underline)
        {
          SpanSpan span = (new SpanSpan()).setUnderline(true);
          getEditableText().setSpan(span, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
      }
      else
      {
        boolean spanHandled = false;

        for (CharacterStyle prevSpan : prevSpans)
        {
          if (prevSpan instanceof SpanSpan)
          {
            spanHandled = true;
            SpanSpan span = (SpanSpan) prevSpan;
            boolean newUnderline = span.isUnderline();
            if (newUnderline != underline)
            {
              // there is span with other underline state, alter it
              int spanStart = getEditableText().getSpanStart(prevSpan);
              int spanEnd = getEditableText().getSpanEnd(prevSpan);

              if (spanStart == start && spanEnd == nextSpanTransition)
              {
                // span completely overlapped
                getEditableText().removeSpan(prevSpan);
              }
              else if (spanStart <= start && spanEnd >= nextSpanTransition)
              {
                // new span should be in a middle
                getEditableText().removeSpan(prevSpan);

                if (spanStart < start)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                if (spanEnd > nextSpanTransition)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else if (spanStart <= start)
              {
                // span should cut from end
                getEditableText().removeSpan(prevSpan);

                if (spanStart < start)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else if (spanEnd >= nextSpanTransition)
              {
                // span should cut from beginning
                getEditableText().removeSpan(prevSpan);

                if (spanEnd > nextSpanTransition)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else
              {
                // span should be removed
                getEditableText().removeSpan(prevSpan);
              }

              // When getFontSize() is 0, isBold() and isStrikeThrough() are false, and getColor() is 0 or colors[0], the run gets only
              // an underline span when underline is on. Otherwise the old state is copied and only
              // the underline value changes.
              if (span.getFontSize() == 0 && !span.isBold() && !span.isStrikeThrough() && (span.getColor() == 0 || span.getColor() == colors[0])) // apply new span if it's not default and not already applied
              {
                if (underline)
                {
                  SpanSpan bspan = (new SpanSpan()).setUnderline(true);
                  getEditableText().setSpan(bspan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else //copy old attributes
              {
                SpanSpan newSpan = new SpanSpan();
                span.copyTo(newSpan);
                newSpan.setUnderline(underline);
                getEditableText().setSpan(newSpan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
          }// for UnderlineSpans
          else if (prevSpan instanceof UnderlineSpan)
          {
            spanHandled = true;
            int spanStart = getEditableText().getSpanStart(prevSpan);
            int spanEnd = getEditableText().getSpanEnd(prevSpan);

            // old span fully overlapped by new span
            if (spanStart == start && spanEnd == nextSpanTransition)
            {
              getEditableText().removeSpan(prevSpan);
            }
            // new span should be in a middle
            else if (spanStart <= start && spanEnd >= nextSpanTransition)
            {
              getEditableText().removeSpan(prevSpan);

              if (spanStart < start)
              {
                UnderlineSpan oldSpan = new UnderlineSpan();
                getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }

              if (spanEnd > nextSpanTransition)
              {
                UnderlineSpan oldSpan = new UnderlineSpan();
                getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
            // span should cut from end
            else if (spanStart <= start)
            {
              getEditableText().removeSpan(prevSpan);

              if (spanStart < start)
              {
                UnderlineSpan oldSpan = new UnderlineSpan();
                getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
            // span should cut from beginning
            else if (spanEnd >= nextSpanTransition)
            {
              getEditableText().removeSpan(prevSpan);

              if (spanEnd > nextSpanTransition)
              {
                UnderlineSpan oldSpan = new UnderlineSpan();
                getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
            // span should be removed
            else
            {
              getEditableText().removeSpan(prevSpan);
            }

            // replace with underline span only if underline is on
            if (underline)
            {
              SpanSpan newSpan = (new SpanSpan()).setUnderline(true);
              getEditableText().setSpan(newSpan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
          }
          else if (prevSpan instanceof URLSpan)
          {
            // Marked handled even when underline is on. A run covered only by a link then gets no
            // extra underline span, and the link stays.
            spanHandled = true;
            // remove links when underline is turned off
            if (!underline)
            {
              // Turning underline off removes the link itself from the run. The parts outside the
              // run keep the same URL through new URLSpans.
              int spanStart = getEditableText().getSpanStart(prevSpan);
              int spanEnd = getEditableText().getSpanEnd(prevSpan);

              // old span fully overlapped by new span
              if (spanStart == start && spanEnd == nextSpanTransition)
              {
                getEditableText().removeSpan(prevSpan);
              }
              // new span should be in a middle
              else if (spanStart <= start && spanEnd >= nextSpanTransition)
              {
                getEditableText().removeSpan(prevSpan);

                if (spanStart < start)
                {
                  URLSpan oldSpan = new URLSpan(((URLSpan) prevSpan).getURL());
                  getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                if (spanEnd > nextSpanTransition)
                {
                  URLSpan oldSpan = new URLSpan(((URLSpan) prevSpan).getURL());
                  getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              // span should cut from end
              else if (spanStart <= start)
              {
                getEditableText().removeSpan(prevSpan);

                if (spanStart < start)
                {
                  URLSpan oldSpan = new URLSpan(((URLSpan) prevSpan).getURL());
                  getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              // span should cut from beginning
              else if (spanEnd >= nextSpanTransition)
              {
                getEditableText().removeSpan(prevSpan);

                if (spanEnd > nextSpanTransition)
                {
                  URLSpan oldSpan = new URLSpan(((URLSpan) prevSpan).getURL());
                  getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              // span should be removed
              else
              {
                getEditableText().removeSpan(prevSpan);
              }
            }
          }
        }

        // No handled span was found in the run, so an underline span is added only when underline
        // is on.
        if (!spanHandled && underline)
        {
          SpanSpan span = (new SpanSpan()).setUnderline(true);
          getEditableText().setSpan(span, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
      }

      start = nextSpanTransition;
    }// while for spans
  }

  /**
   * Same scheme for strikethrough. StrikethroughSpans over the run become SpanSpans when it is on
   * and are dropped when it is off.
   */
  @Override
  public void applyStrikethrough(boolean strikethrough, int start, int end, boolean ignoreBullets)
  {
    // Remove suggestions
    clearComposingText();
    inputMethodManager.restartInput(this);

    //remove empty spans that were when format was applied to empty text.
    removeEmptySpans(start, end);

    if (start == end)
    {
      return;
    }

    // Skip text covered by tags
    if (ignoreBullets)
    {
      int nextSpanTransition = getEditableText().nextSpanTransition(start, end, TagBackgroundColorSpan.class);
      if (nextSpanTransition != end)
      {
        // Apply separately to each segment without tags
        while (start < end)
        {
          nextSpanTransition = getEditableText().nextSpanTransition(start, end, TagBackgroundColorSpan.class);

          TagBackgroundColorSpan[] tagSpans = getEditableText().getSpans(start, nextSpanTransition, TagBackgroundColorSpan.class);
          if (tagSpans.length == 0)
          {
            applyStrikethrough(strikethrough, start, nextSpanTransition, false);
          }

          start = nextSpanTransition;
        }

        return;
      }
      else
      {
        // Task is applied to tag
        TagBackgroundColorSpan[] tagSpans = getEditableText().getSpans(start, nextSpanTransition, TagBackgroundColorSpan.class);
        if (tagSpans.length > 0)
        {
          return;
        }
      }
    }

    // Current position
    while (start < end)
    {
      // Get next span boundary
      int nextSpanTransition = getEditableText().nextSpanTransition(start, end, CharacterStyle.class);
      CharacterStyle[] prevSpans = getEditableText().getSpans(start, nextSpanTransition, CharacterStyle.class);

      if (prevSpans.length == 0)
      {
        if (strikethrough)
        {
          SpanSpan span = (new SpanSpan()).setStrikeThrough(true);
          getEditableText().setSpan(span, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
      }
      else
      {
        boolean spanHandled = false;

        for (CharacterStyle prevSpan : prevSpans)
        {
          if (prevSpan instanceof SpanSpan)
          {
            spanHandled = true;
            SpanSpan span = (SpanSpan) prevSpan;
            boolean newStrikethrough = span.isStrikeThrough();
            if (newStrikethrough != strikethrough)
            {
              // there is span with other strikethrough state, alter it
              int spanStart = getEditableText().getSpanStart(prevSpan);
              int spanEnd = getEditableText().getSpanEnd(prevSpan);

              if (spanStart == start && spanEnd == nextSpanTransition)
              {
                // span completely overlapped
                getEditableText().removeSpan(prevSpan);
              }
              else if (spanStart <= start && spanEnd >= nextSpanTransition)
              {
                // new span should be in a middle
                getEditableText().removeSpan(prevSpan);

                if (spanStart < start)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                if (spanEnd > nextSpanTransition)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else if (spanStart <= start)
              {
                // span should cut from end
                getEditableText().removeSpan(prevSpan);

                if (spanStart < start)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else if (spanEnd >= nextSpanTransition)
              {
                // span should cut from beginning
                getEditableText().removeSpan(prevSpan);

                if (spanEnd > nextSpanTransition)
                {
                  SpanSpan oldSpan = SpanUtils.copy(span);
                  getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else
              {
                // span should be removed
                getEditableText().removeSpan(prevSpan);
              }

              // When getFontSize() is 0, isBold() and isUnderline() are false, and getColor() is 0 or colors[0], the run gets only
              // a strikethrough span when it is on. Otherwise the old state is copied and only the
              // strikethrough value changes.
              if (span.getFontSize() == 0 && !span.isBold() && !span.isUnderline() && (span.getColor() == 0 || span.getColor() == colors[0])) // apply new span if it's not default and not already applied
              {
                if (strikethrough)
                {
                  SpanSpan bspan = (new SpanSpan()).setStrikeThrough(true);
                  getEditableText().setSpan(bspan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
              }
              else //copy old attributes
              {
                SpanSpan newSpan = new SpanSpan();
                span.copyTo(newSpan);
                newSpan.setStrikeThrough(strikethrough);
                getEditableText().setSpan(newSpan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
          } // for StrikethroughSpans
          else if (prevSpan instanceof StrikethroughSpan)
          {
            spanHandled = true;
            int spanStart = getEditableText().getSpanStart(prevSpan);
            int spanEnd = getEditableText().getSpanEnd(prevSpan);

            // old span fully overlapped by new span
            if (spanStart == start && spanEnd == nextSpanTransition)
            {
              getEditableText().removeSpan(prevSpan);
            }
            // new span should be in a middle
            else if (spanStart <= start && spanEnd >= nextSpanTransition)
            {
              getEditableText().removeSpan(prevSpan);

              if (spanStart < start)
              {
                StrikethroughSpan oldSpan = new StrikethroughSpan();
                getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }

              if (spanEnd > nextSpanTransition)
              {
                StrikethroughSpan oldSpan = new StrikethroughSpan();
                getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
            // span should cut from end
            else if (spanStart <= start)
            {
              getEditableText().removeSpan(prevSpan);

              if (spanStart < start)
              {
                StrikethroughSpan oldSpan = new StrikethroughSpan();
                getEditableText().setSpan(oldSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
            // span should cut from beginning
            else if (spanEnd >= nextSpanTransition)
            {
              getEditableText().removeSpan(prevSpan);

              if (spanEnd > nextSpanTransition)
              {
                StrikethroughSpan oldSpan = new StrikethroughSpan();
                getEditableText().setSpan(oldSpan, nextSpanTransition, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              }
            }
            // span should be removed
            else
            {
              getEditableText().removeSpan(prevSpan);
            }

            // replace with strikethrough span only if strikethrough is on
            if (strikethrough)
            {
              SpanSpan newSpan = (new SpanSpan()).setStrikeThrough(true);
              getEditableText().setSpan(newSpan, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
          }
        }

        // No handled span was found in the run, so a strikethrough span is added only when
        // requested.
        if (!spanHandled && strikethrough)
        {
          SpanSpan span = (new SpanSpan()).setStrikeThrough(true);
          getEditableText().setSpan(span, start, nextSpanTransition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
      }

      start = nextSpanTransition;
    }// while for spans
  }

  public void setKeyPreImeListener(OnBackKeyListener listener)
  {
    keyPreImeListener = listener;
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event)
  {
    // Only a BACK key-down goes to the listener, and its result is returned as the consumed flag.
    // Key-up, other keys, or a missing listener reach the default handling.
    if (keyPreImeListener != null)
    {
      if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
      {
        return keyPreImeListener.onBackKey();
      }
    }
    return super.onKeyPreIme(keyCode, event);
  }

  /**
   * Called when the selection has changed.
   *
   * @param selStart The new selection start location.
   * @param selEnd   The new selection end location.
   */
  @Override
  public void onSelectionChanged(int selStart, int selEnd)
  {
    // Base handling runs first, and the listener is told afterwards.
    super.onSelectionChanged(selStart, selEnd);

    if (selectionListener != null)
      selectionListener.onSelectionChanged(selStart, selEnd);
  }

  @Override
  public boolean onTextContextMenuItem(int id)
  {
    // The paste runs first, so pasted spans exist before they are rewritten. The base result is
    // returned unchanged.
    boolean consumed = super.onTextContextMenuItem(id);
    switch (id)
    {
      case android.R.id.paste:
      {
        // Replace pasted underline spans with TextUnderlineSpan
        Editable content = getEditableText();

        // Scans the whole text, not only the pasted range, so UnderlineSpans present before the
        // paste are also replaced. The array is a snapshot, so removing spans inside the loop does
        // not disturb the iteration.
        UnderlineSpan[] underlineSpans = content.getSpans(0, length(), UnderlineSpan.class);
        for (UnderlineSpan span : underlineSpans)
        {
          int start = getEditableText().getSpanStart(span);
          int end = getEditableText().getSpanEnd(span);
          getEditableText().removeSpan(span);
          // Keeps the original range. With EXCLUSIVE_INCLUSIVE, text typed at the end extends the
          // underline and text typed at the start does not.
          getEditableText().setSpan(new TextUnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        break;
      }
    }
    return consumed;
  }

  public void setSelectionListener(SelectionListener selectionListener)
  {
    this.selectionListener = selectionListener;
  }

  public void clearSelectionListener()
  {
    this.selectionListener = null;
  }

  @Override
  public <T> T[] getSpans2(int start, int end, Class<T> type)
  {
    return getEditableText().getSpans(start, end, type);
  }
}
