/*
 * Handles the search screen's buttons: mode 0 checks that source and destination are both filled,
 * saves the trimmed pair with a timestamp as a row in the "searches" table, and opens a maps route
 * between them. Any other mode acts as back. Empty fields are reported one at a time, source
 * first, with a toast and focus moved to that field. Once a route opens, both fields are cleared.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import app.db.SearchDbHelper;
import com.dalronor.directions.activity.SearchLocationActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class SearchClickListener implements View.OnClickListener {

    public final SearchLocationActivity activity;
    public final int mode;

    public SearchClickListener(SearchLocationActivity searchLocationActivity, int mode1) {
        this.mode = mode1;
        this.activity = searchLocationActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AutoCompleteTextView sourceView = this.activity.sourceInput;
                // A missing field reads as "null" rather than "", so it passes this check.
                if (String.valueOf(sourceView == null ? null : sourceView.getText()).equals("")) {
                    Toast.makeText(this.activity, "Please Enter Location", Toast.LENGTH_SHORT).show();
                    AutoCompleteTextView sourceFocus = this.activity.sourceInput;
                    if (sourceFocus != null) {
                        sourceFocus.requestFocus();
                        break;
                    }
                } else {
                    AutoCompleteTextView destinationView = this.activity.destinationInput;
                    // Reached only with a non-blank source; a blank destination falls through to
                    // the toast below instead.
                    if (!String.valueOf(destinationView == null ? null : destinationView.getText()).equals("")) {
                        AutoCompleteTextView sourceField = this.activity.sourceInput;
                        String t1 = String.valueOf(sourceField == null ? null : sourceField.getText());
                        // trims characters up to and including ' ' from both ends
                        int startIndex = 0;
                        // Worked example: "  Paris " has length 8, so the scan starts at 0 and 7.
                        // The two leading spaces move startIndex to 2, the trailing space moves
                        // endIndex to 6, and subSequence(2, 7) gives "Paris". An all-blank text
                        // pushes startIndex past endIndex and yields "", and an empty text never
                        // enters the loop.
                        int endIndex = t1.length() - 1;
                        boolean startFound = false;
                        while (startIndex <= endIndex) {
                            // Until the first kept character is found the scan moves from the
                            // front; after that it moves only from the back.
                            int index = !startFound ? startIndex : endIndex;
                            boolean match = t1.charAt(index) <= ' ';
                            if (!startFound) {
                                if (!match) {
                                    startFound = true;
                                } else {
                                    startIndex++;
                                }
                            } else {
                                if (!match) {
                                    break;
                                }
                                endIndex--;
                            }
                        }
                        String sourceTxt = t1.subSequence(startIndex, endIndex + 1).toString();
                        AutoCompleteTextView destinationField = this.activity.destinationInput;
                        String t2 = String.valueOf(destinationField == null ? null : destinationField.getText());
                        // The destination is trimmed the same way as the source.
                        int startIndex2 = 0;
                        int endIndex2 = t2.length() - 1;
                        boolean startFound2 = false;
                        while (startIndex2 <= endIndex2) {
                            int index2 = !startFound2 ? startIndex2 : endIndex2;
                            boolean match2 = t2.charAt(index2) <= ' ';
                            if (!startFound2) {
                                if (!match2) {
                                    startFound2 = true;
                                } else {
                                    startIndex2++;
                                }
                            } else {
                                if (!match2) {
                                    break;
                                }
                                endIndex2--;
                            }
                        }
                        String destinationTxt = t2.subSequence(startIndex2, endIndex2 + 1).toString();
                        // Uses a 12-hour clock with an AM or PM marker in the default locale, so
                        // 15:05:09 is stored with the time part "03:05:09 PM".
                        String strDate = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a").format(new Date());
                        // A new helper is opened for each search and closed right after the
                        // insert, so no database handle stays open between clicks.
                        SearchDbHelper myDataBase = new SearchDbHelper(this.activity);
                        SQLiteDatabase db = myDataBase.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("source", sourceTxt);
                        values.put("destination", destinationTxt);
                        values.put("date", strDate);
                        long id = db.insert("searches", null, values);
                        myDataBase.close();
                        // insert returns -1 on failure; the toast reports it, but the route is
                        // still opened.
                        if (id == -1L) {
                            Toast.makeText(this.activity, "Problem", Toast.LENGTH_SHORT).show();
                        }
                        try {
                            this.activity.hideKeyboard();
                            SearchLocationActivity searchLocationActivity = this.activity;
                            AutoCompleteTextView sourceUrlView = searchLocationActivity.sourceInput;
                            AutoCompleteTextView destinationUrlView = searchLocationActivity.destinationInput;
                            // The URL carries the raw field texts, not the trimmed ones saved
                            // above. Uri.encode percent-encodes each one, so spaces and '&' cannot
                            // break the query.
                            Intent launchNavigationIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/maps?saddr="
                                    + Uri.encode(String.valueOf(sourceUrlView == null ? null : sourceUrlView.getText()))
                                    + "&daddr="
                                    + Uri.encode(String.valueOf(destinationUrlView == null ? null : destinationUrlView.getText()))));
                            searchLocationActivity.startActivity(launchNavigationIntent);
                            // The fields are cleared only after startActivity returns; if it
                            // throws, the catch leaves the typed texts in place.
                            AutoCompleteTextView clearView = this.activity.sourceInput;
                            if (clearView != null) {
                                clearView.setText("");
                            }
                            clearView = this.activity.destinationInput;
                            if (clearView == null) {
                                return;
                            }
                            clearView.setText("");
                            return;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return;
                        }
                    }
                    Toast.makeText(this.activity, "Please Enter Location", Toast.LENGTH_SHORT).show();
                    AutoCompleteTextView destinationFocus = this.activity.destinationInput;
                    if (destinationFocus != null) {
                        destinationFocus.requestFocus();
                        return;
                    }
                }
                return;
            default:
                // Any mode other than 0 takes the back path.
                this.activity.onBackPressed();
        }
    }
}
