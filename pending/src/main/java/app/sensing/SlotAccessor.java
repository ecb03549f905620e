package app.sensing;

/**
 * Get and set the single LocationSample held in this slot.
 */
public interface SlotAccessor {
    LocationSample getData();

    void setData(LocationSample locationSample);
}
