package app.sensing;

/**
 * Room DAO of the CollectOnlyPeriodData table, the periods during which data is collected but not
 * kept; the database hands it out as its {@link SampleDao}.
 */
public interface CollectOnlyPeriodDao extends SampleDao {
}
