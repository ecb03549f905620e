package app.sensing;

public interface CollectorFactory3 {
    /**
     * Maps a qc.b_2 value to a PackWriter collector.
     */
    PackWriter createCollector(qc.b_2 value);
}
