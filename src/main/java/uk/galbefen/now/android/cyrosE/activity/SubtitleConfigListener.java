/*
 * Stores the value saved in the config prompt as the subtitle cookies, reaching the config through
 * the search callback's SearchSubtitle. Cancelling leaves the stored cookies unchanged.
 */
package uk.galbefen.now.android.cyrosE.activity;

import uk.galbefen.now.android.cyrosE.utility.ConfigPrompt;

class SubtitleConfigListener implements ConfigPrompt.ConfigPromptListener {

    final SubtitleSearchCallback searchCallback;

    SubtitleConfigListener(SubtitleSearchCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    @Override
    public void onSave(String value) {
        searchCallback.subtitle.init.config.setSubCookies(value);
    }

    @Override
    public void onCancel(String value) {

    }
}
