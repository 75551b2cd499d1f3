/*
 * Shows the contact details returned by the contactusInfo service in a list. Once the activity
 * exists, it checks connectivity, shows a progress dialog and sends a GET with no parameters. The
 * callback refills the static contactlistt from the "contactInfo" array and sets a new
 * ContactusAdapter on the list view. Without a connection it shows an alert whose OK button closes
 * the hosting activity. On resume it updates the shared title bar held in BaseActivity.
 */
package app.selvavo.android.fragments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import app.selvavo.android.BaseActivity;
import app.selvavo.android.R;
import app.selvavo.android.adapter.ContactusAdapter;
import app.selvavo.android.bean.Contactbean;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentContactUs extends Fragment {

    /**
     * Static, so the list outlives this fragment and is shared with any other code that uses it.
     * It is cleared and refilled only on a status "1" reply, so other statuses leave the earlier
     * contents in place.
     */
    public static ArrayList<Contactbean> contactlistt = new ArrayList<>();
    ListView contactListView;
    private ConnectionDetector cd;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getActivity().getActionBar().setNavigationMode(
                ActionBar.NAVIGATION_MODE_STANDARD);
        View rootView = inflater.inflate(R.layout.fragment_contact_us, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        cd = new ConnectionDetector(getActivity());
        // Looked up through the activity's view hierarchy rather than this fragment's own root
        // view.
        contactListView = (ListView) getActivity().findViewById(R.id.contactlist);
        if (cd.isConnectingToInternet()) {
            Utils.showProgressDialogue(getActivity());

            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            GlobalWebServiceListener listener = new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " contactusInfo response is  :: " + response);

                    try {

                        // Dismissed before parsing, so the progress dialog closes even when the
                        // reply is malformed or has no "status". Such failures are only printed
                        // and leave the list as it was.
                        Utils.dismissDialogue();
                        JSONObject jobj = new JSONObject(response);
                        String status = jobj.getString("status");
                        if (status.equals("1")) {

                            JSONArray jarray = jobj.getJSONArray("contactInfo");
                            contactlistt.clear();
                            // Each entry must have id, name and value. A missing key throws out of
                            // the loop before the adapter is set, and the entries added so far
                            // stay in the cleared list.
                            for (int i = 0; i < jarray.length(); i++) {

                                JSONObject menuObject = jarray.getJSONObject(i);
                                String id = menuObject.getString("id");
                                String name = menuObject.getString("name");
                                String value = menuObject.getString("value");

                                Contactbean mcontact = new Contactbean();
                                mcontact.id = id;
                                mcontact.name = name;
                                mcontact.value = value;

                                contactlistt.add(mcontact);
                            }

                            // A fresh adapter is built and set on every successful reply instead
                            // of notifying an existing one.
                            ContactusAdapter adapter = new ContactusAdapter(
                                    getActivity(), contactlistt);


                            contactListView.setAdapter(adapter);


                        } else {
                            Toast.makeText(getActivity(),
                                    "Something went wrong...!", Toast.LENGTH_SHORT)
                                    .show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            new GlobalWebServiceCall(
                    getActivity(),
                    "https://www.foodorder.example/api/services/contactusInfo",
                    urlParameters, listener, "get").execute();
        } else {
            showAlertDialog();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // BaseActivity keeps its title and location views in static fields. This screen rewrites
        // the title and disables the location tap each time it resumes.
        BaseActivity.mTitle.setText("Contact Us");
        BaseActivity.mLocation.setClickable(false);


    }

    @Override
    public void onPause() {
        super.onPause();

    }

    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(
                getActivity()).create();
        alertDialog.setCanceledOnTouchOutside(false);
        // Setting Dialog Message
        alertDialog
                .setMessage("Please check your internet connection and try again.");

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // OK also finishes the hosting activity, so the user leaves the screen instead of
                // seeing an empty list.
                getActivity().finish();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
}
