package unnamed

/**
 * The view model of a cell's bot buttons.
 */
interface ButtonViewModel
