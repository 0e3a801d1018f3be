/*
 * Three-way nullability marker: nullable, not null, or forced flexibility.
 */
package unnamed

enum class Nullability {
    NULLABLE,
    NOT_NULL,
    FORCE_FLEXIBILITY
}
