/*
 * A single callback through which a fetched schedule page reaches whoever asked for it.
 */
package home;

import org.json.JSONObject;

/**
 * Receives a page of the schedule list as the server sent it, with the values its request carried.
 */
public interface JadwalListener {
    void onJadwalLoaded(JSONObject output, String filter, String loginName, String loginRole);
}
