/*
 * Wraps a department as a selectable item, with a key built from the department index, and treats
 * two items as equal when their wrapped departments are equal.
 */
package unnamed

import com.dorvira.teamup.data.model.DepartmentInfo
import com.dorvira.teamup.hshi.R

class DepartmentItem(val department: DepartmentInfo) :
    SelectableItem {
    override val data: Any
        get() {
            return department
        }
    /**
     * The index is appended to a fixed prefix, so department 5 gets the key Department5.
     */
    override val key: String
        get() {
            return "Department${department.index}"
        }
    override val name: String
        get() {
            return department.name
        }
    /**
     * Returns a drawable resource id, which is the same for every department.
     */
    override val index: Int
        get() {
            return R.drawable.colleague_group
        }
    override val value: String
        get() {
            return ""
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DepartmentItem) return false

        if (department != other.department) return false

        return true
    }

    /**
     * Hashes only the department, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        return department.hashCode()
    }

    override fun toString(): String {
        return "SelectedDepartment(department=$department)"
    }
}
