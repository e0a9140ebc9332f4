package uk.galbefen.now.android.cyrosE.utility;

class Placeholder {
}
