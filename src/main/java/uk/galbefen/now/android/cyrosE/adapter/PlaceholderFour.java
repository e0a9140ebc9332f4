package uk.galbefen.now.android.cyrosE.adapter;

/**
 * Has no fields or methods and is package-private, so only this package can refer to it.
 */
class PlaceholderFour {
}
