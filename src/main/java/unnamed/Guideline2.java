/*
 * A ConstraintWidget that acts as one guide edge inside a ConstraintWidgetContainer. It is
 * positioned by a fixed offset from the parent's start (guideBegin), a fixed offset from its end
 * (guideEnd), or a fraction of its size (guidePercent), and orientation decides whether that edge
 * is the left or the top anchor. addToSolver turns the chosen rule into solver equations, analyze
 * records the same rule as direct resolution dependencies, and updateFromSolver reads back the
 * solved position. A guideline without a parent is skipped by all three.
 */
package unnamed;

import java.util.ArrayList;
import androidx.constraintlayout.solver.ArrayRow;
import androidx.constraintlayout.solver.widgets.ConstraintAnchor;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.solver.widgets.ConstraintWidget.DimensionBehaviour;
import androidx.constraintlayout.solver.LinearSystem;
import androidx.constraintlayout.solver.SolverVariable;

/**
 * Utility class to position a guideline. The guideline can be positioned vertically or horizontally
 * and be positioned according to a fixed distance from the beginning or the end of the parent
 * container or by percent (0-1).
 */
public class Guideline2 extends ConstraintWidget {
  /**
   * -1 means unset; addToSolver and analyze check begin, then end, then percent, so the first
   * value that is set wins.
   */
  public float guidePercent = -1.0f;
  public int guideBegin = -1;
  public int guideEnd = -1;

  /**
   * The single anchor the guideline exposes: top when horizontal and left when vertical;
   * setOrientation swaps it.
   */
  public ConstraintAnchor anchor = mTop;

  public int orientation = HORIZONTAL;
  public boolean relativeBegin = false;

  /**
   * The anchor list and every slot of mListAnchors refer to the one guide anchor, so the solver
   * sees a single positioned edge.
   */
  public Guideline2() {
    mAnchors.clear();
    mAnchors.add(anchor);
    final int targetsLength = mListAnchors.length;
    for (int i = 0; i < targetsLength; i++) {
      mListAnchors[i] = anchor;
    }
  }

  /**
   * Returns the anchor of the requested type.
   * Returns null for BASELINE, CENTER, CENTER_X, CENTER_Y and NONE, and throws an
   * AssertionError for a side that does not match the orientation.
   *
   * @param anchorType the type of anchor requested, allowed values are
   *     LEFT, RIGHT (if vertical guideline)
   *     TOP, BOTTOM (if horizontal guideline)
   */
  @Override
  public ConstraintAnchor getAnchor(ConstraintAnchor.Type anchorType) {
    switch (anchorType) {
      case LEFT:
      case RIGHT:
        if (orientation == VERTICAL) {
          return anchor;
        }
        break;
      case TOP:
      case BOTTOM:
        if (orientation == HORIZONTAL) {
          return anchor;
        }
        break;
      case BASELINE:
      case CENTER:
      case CENTER_X:
      case CENTER_Y:
      case NONE:
        return null;
      default:
        throw new AssertionError(anchorType.name());
    }
    throw new AssertionError(anchorType.name());
  }

  @Override
  public ArrayList<ConstraintAnchor> getAnchors() {
    return mAnchors;
  }

  @Override
  public void updateFromSolver(LinearSystem system) {
    // A guideline without a parent keeps its current bounds.
    if (mParent == null) {
      return;
    }
    int position = system.getObjectVariableValue(anchor);
    // Zero thickness on its own axis and the parent's full size on the other; for example, a
    // vertical guide solved at 120 gets x 120, y 0 and width 0.
    if (orientation == VERTICAL) {
      mX = position;
      mY = 0;
      setHeight(mParent.getHeight());
      setWidth(0);
    } else {
      mX = 0;
      mY = position;
      setWidth(mParent.getWidth());
      setHeight(0);
    }
  }

  /**
   * Specify the orientation for this guideline
   *
   * @param orientation {VERTICAL|HORIZONTAL}
   */
  public void setOrientation(int orientation) {
    // The same orientation returns early, keeping the current anchor and lists.
    if (this.orientation == orientation) {
      return;
    }
    this.orientation = orientation;
    mAnchors.clear();
    if (this.orientation == VERTICAL) {
      anchor = mLeft;
    } else {
      anchor = mTop;
    }
    mAnchors.add(anchor);
    final int targetsLength = mListAnchors.length;
    for (int i = 0; i < targetsLength; i++) {
      mListAnchors[i] = anchor;
    }
  }

  /**
   * Add this widget to the solver
   *
   * @param system the solver we want to add the widget to
   */
  @Override
  public void addToSolver(LinearSystem system) {
    ConstraintWidgetContainer parent = (ConstraintWidgetContainer) mParent;
    if (parent == null) {
      return;
    }
    ConstraintAnchor left = parent.getAnchor(ConstraintAnchor.Type.LEFT);
    ConstraintAnchor right = parent.getAnchor(ConstraintAnchor.Type.RIGHT);
    // Wrap detection uses the parent's horizontal behaviour here and is redone for the vertical
    // axis when the guideline is horizontal.
    boolean parentWrapContent = mParent != null
        && mParent.mListDimensionBehaviors[HORIZONTAL]
        == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;

    if (orientation == HORIZONTAL) {
      left = parent.getAnchor(ConstraintAnchor.Type.TOP);
      right = parent.getAnchor(ConstraintAnchor.Type.BOTTOM);
      parentWrapContent = mParent != null
          && mParent.mListDimensionBehaviors[VERTICAL]
          == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
    }
    // Pins the guide at begin plus guideBegin; for example, 20 from a begin at 0 puts it at 20.
    // With a wrap-content parent, the end is also kept at or past the guide.
    if (guideBegin != -1) {
      SolverVariable guide = system.createObjectVariable(anchor);
      SolverVariable begin = system.createObjectVariable(left);
      system.addEquality(guide, begin, guideBegin, 6);
      if (parentWrapContent) {
        SolverVariable end = system.createObjectVariable(right);
        system.addGreaterThan(end, guide, 0, 5);
      }
    } else if (guideEnd != -1) {
      SolverVariable guide = system.createObjectVariable(anchor);
      SolverVariable end = system.createObjectVariable(right);
      // For example, guideEnd 30 with the end at 300 puts the guide at 270; a wrapping parent must
      // also contain it between begin and end.
      system.addEquality(guide, end, -guideEnd, 6);
      if (parentWrapContent) {
        SolverVariable begin = system.createObjectVariable(left);
        system.addGreaterThan(guide, begin, 0, 5);
        system.addGreaterThan(end, guide, 0, 5);
      }
    } else if (guidePercent != -1) {
      SolverVariable guide = system.createObjectVariable(anchor);
      SolverVariable begin = system.createObjectVariable(left);
      SolverVariable end = system.createObjectVariable(right);
      // For example, percent 0.25 with begin 0 and end 400 solves the guide to 100.
      float percent = guidePercent;
      boolean inverse = relativeBegin;
      ArrayRow row = system.createRow();
      if (inverse) {
        row.addError(system, 0);
      }
      // guide = begin * (1 - percent) + end * percent
      row.variables.put(guide, -1.0f);
      row.variables.put(begin, 1.0f - percent);
      row.variables.put(end, percent);
      system.addConstraint(row);
    }
  }

  @Override
  public void analyze(int pass) {
    ConstraintWidget parent = mParent;
    if (parent == null) {
      return;
    }

    // The cross-axis anchors are tied to the parent's start at offset 0. A percent is only
    // resolved here when the parent's size is FIXED; for example, width 400 at 0.25 gives 100,
    // truncated by the int cast.
    if (orientation == VERTICAL) {
      mTop.mResolutionAnchor.dependsOn(1, parent.mTop.mResolutionAnchor, 0);
      mBottom.mResolutionAnchor.dependsOn(1, parent.mTop.mResolutionAnchor, 0);

      if (guideBegin != -1) {
        mLeft.mResolutionAnchor.dependsOn(1, parent.mLeft.mResolutionAnchor, guideBegin);
        mRight.mResolutionAnchor.dependsOn(1, parent.mLeft.mResolutionAnchor, guideBegin);
      } else if (guideEnd != -1) {
        mLeft.mResolutionAnchor.dependsOn(1, parent.mRight.mResolutionAnchor, -guideEnd);
        mRight.mResolutionAnchor.dependsOn(1, parent.mRight.mResolutionAnchor, -guideEnd);
      } else if (guidePercent != -1) {
        if (parent.getHorizontalDimensionBehaviour() == DimensionBehaviour.FIXED) {
          int width = (int) (parent.mWidth * guidePercent);
          mLeft.mResolutionAnchor.dependsOn(1, parent.mLeft.mResolutionAnchor, width);
          mRight.mResolutionAnchor.dependsOn(1, parent.mLeft.mResolutionAnchor, width);
        }
      }
    } else {
      mLeft.mResolutionAnchor.dependsOn(1, parent.mLeft.mResolutionAnchor, 0);
      mRight.mResolutionAnchor.dependsOn(1, parent.mLeft.mResolutionAnchor, 0);

      if (guideBegin != -1) {
        mTop.mResolutionAnchor.dependsOn(1, parent.mTop.mResolutionAnchor, guideBegin);
        mBottom.mResolutionAnchor.dependsOn(1, parent.mTop.mResolutionAnchor, guideBegin);
      } else if (guideEnd != -1) {
        mTop.mResolutionAnchor.dependsOn(1, parent.mBottom.mResolutionAnchor, -guideEnd);
        mBottom.mResolutionAnchor.dependsOn(1, parent.mBottom.mResolutionAnchor, -guideEnd);
      } else if (guidePercent != -1) {
        if (parent.getVerticalDimensionBehaviour() == DimensionBehaviour.FIXED) {
          int height = (int) (parent.mHeight * guidePercent);
          mTop.mResolutionAnchor.dependsOn(1, parent.mTop.mResolutionAnchor, height);
          mBottom.mResolutionAnchor.dependsOn(1, parent.mTop.mResolutionAnchor, height);
        }
      }
    }
  }

  @Override
  public boolean allowedInBarrier() {
    return true;
  }
}
