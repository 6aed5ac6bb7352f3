package api;

/** Issues calls (PendingCall) to the API. */
public class ApiManager {
}
