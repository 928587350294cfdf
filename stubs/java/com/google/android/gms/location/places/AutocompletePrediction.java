// Stand-in for Google Play services' AutocompletePrediction: one entry of the autocomplete answer
// (Google's JSON: description, place_id, structured_formatting, matched_substrings); the parts of the
// text that match the query carry the given style.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutocompletePrediction {

    private final String placeId;
    private final String fullText;
    private final String primaryText;
    private final String secondaryText;
    private final JSONArray fullMatches;
    private final JSONArray primaryMatches;

    AutocompletePrediction(JSONObject prediction) {
        JSONObject formatting = prediction.optJSONObject("structured_formatting");
        if (formatting == null) {
            formatting = new JSONObject();
        }
        placeId = prediction.optString("place_id");
        fullText = prediction.optString("description");
        primaryText = formatting.optString("main_text", fullText);
        secondaryText = formatting.optString("secondary_text");
        fullMatches = prediction.optJSONArray("matched_substrings");
        primaryMatches = formatting.optJSONArray("main_text_matched_substrings");
    }

    public String getPlaceId() {
        return placeId;
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        return styled(fullText, fullMatches, matchStyle);
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, primaryMatches, matchStyle);
    }

    /**
     * matchStyle is ignored and the plain secondary text comes back, whereas the real method also
     * styles the matched parts of the secondary text.
     */
    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return secondaryText;
    }

    private static CharSequence styled(String text, JSONArray matches, CharacterStyle style) {
        if (style == null || matches == null) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        for (int i = 0; i < matches.length(); i++) {
            JSONObject match = matches.optJSONObject(i);
            if (match == null) {
                continue;
            }
            int start = match.optInt("offset");
            int end = Math.min(text.length(), start + match.optInt("length"));
            if (start >= 0 && start < end) {
                spannable.setSpan(CharacterStyle.wrap(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    @Override
    public String toString() {
        return fullText;
    }
}
