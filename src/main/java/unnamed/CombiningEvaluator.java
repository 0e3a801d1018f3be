/*
 * Combines jsoup evaluators so an element matches when all of them match (And) or when any one
 * does (Or), checking them in list order and stopping at the first decisive result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;

/**
 * Base combining (and, or) evaluator.
 */
public abstract class CombiningEvaluator extends Evaluator {
    public final ArrayList<Evaluator> evaluators;
    /**
     * Cached evaluator count that the matches loops run up to; updateCount must follow every
     * change to the list, since entries added without it are ignored by matching.
     */
    public int count;
    public CombiningEvaluator() {
        count = 0;
        evaluators = new ArrayList<Evaluator>();
    }

    public void updateCount() {
        count = evaluators.size();
    }

    public static final class And extends CombiningEvaluator {

        public And(Collection<Evaluator> evaluators) {
            super();
            this.evaluators.addAll(evaluators);
            updateCount();
        }

        @Override
        public boolean matches(Element root, Element node) {
            // With no evaluators the loop never runs, so an empty And matches every element.
            for (int i = 0; i < this.count; i++) {
                Evaluator s = this.evaluators.get(i);
                if (!s.matches(root, node))
                    return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return StringUtil.join(evaluators, " ");
        }

        public And(Evaluator... evaluators) {
            this(Arrays.asList(evaluators));
        }
    }

    public static final class Or extends CombiningEvaluator {
         public void add(Evaluator e) {
            evaluators.add(e);
            updateCount();
        }

        @Override public boolean matches(Element root, Element node) {
            // With no evaluators this loop never runs, so an empty Or never matches.
            for (int i = 0; i < count; i++) {
                Evaluator s = evaluators.get(i);
                if (s.matches(root, node))
                    return true;
            }
            return false;
        }

        @Override public String toString() {
            // Prints ":or" followed by the list's own toString, such as ":or[a, b]".
            return String.format(":or%s", evaluators);
        }
    }
}
