/*
 * Checks a function node against FunctionRuleMatcher.rules in order. The first rule whose name,
 * regex and name-set filters all pass decides the result: Failure with the first non-null label
 * from its checks, otherwise its additional check's label, otherwise Success. If no rule passes
 * the filters, the result is NoMatch.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.util.CheckResult

abstract class AbstractRuleMatcher {
    fun mapFunctionName(functionDescriptor: BaseNode): CheckResult {
        // The cast throws ClassCastException if the receiver is not a FunctionRuleMatcher.
        val self = this as FunctionRuleMatcher
        for (rule in FunctionRuleMatcher.rules) {
            // A null filter field means that filter is not applied to the rule.
            if (rule.name != null && functionDescriptor.getName() != rule.name) continue
            if (rule.regex != null) {
                val functionNameStr = functionDescriptor.getName().asString()
                if (!rule.regex.matches(functionNameStr)) continue
            }
            if (rule.names != null && !rule.names.contains(functionDescriptor.getName())) {
                continue
            }

            for (f in rule.checks) {
                val subResult = f.getLabel(functionDescriptor)
                if (subResult != null) {
                    return CheckResult.Failure(subResult)
                }
            }

            return rule.additionalCheck.check(functionDescriptor)?.let { CheckResult.Failure(it) } ?: CheckResult.Success
        }
        return CheckResult.NoMatch
    }
}
