package app.sensing;

public interface SensorDataDao {
    Object deleteInRange(long from, long to, DeleteRangeContinuation continuation);

    Object getInRange(long from, long to, IdRangeContinuation continuation);

    Object getMaxId(IdQueryContinuation continuation);

    Object getMaxIdBefore(long time, IdQueryContinuation continuation);

    Object getMinId(IdQueryContinuation continuation);

    /**
     * GravityDao2 treats from and to as inclusive id bounds and returns the rows in ascending id
     * order.
     */
    Object getOrderedInRange(long from, long to, OrderedRangeContinuation continuation);
}
