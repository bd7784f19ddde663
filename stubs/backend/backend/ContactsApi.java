package backend;

import org.json.JSONException;

/** Endpoints of this area (filled in by its issue). */
class ContactsApi {
    static void register(Backend b) throws JSONException {
    }
}
