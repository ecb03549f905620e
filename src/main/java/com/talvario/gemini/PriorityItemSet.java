/*
 * Keeps DeviceUtils.SetupIssue values in two collections: a PriorityQueue ordered by
 * SetupIssue.reverseOrderComparator() and a HashSet used for copying, equality and toString. add
 * and remove update both. copyOf builds a fresh instance by adding each issue from the source's
 * set.
 */
package com.talvario.gemini;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.PriorityQueue;

public class PriorityItemSet {
    PriorityQueue queue;
    HashSet items;

    private PriorityItemSet() {
        this.queue = new PriorityQueue(5, DeviceUtils.SetupIssue.reverseOrderComparator());
        this.items = new HashSet();
    }

    public static PriorityItemSet create() {
        return new PriorityItemSet();
    }

    public static PriorityItemSet copyOf(PriorityItemSet priorityItemSet) {
        PriorityItemSet copy = create();
        Iterator it = priorityItemSet.items.iterator();
        while (it.hasNext()) {
            copy.add((DeviceUtils.SetupIssue) it.next());
        }
        return copy;
    }

    /**
     * Both collections are updated while holding the lock on items; the HashSet ignores a
     * duplicate, while the PriorityQueue stores it again.
     */
    public PriorityItemSet add(DeviceUtils.SetupIssue setupIssue) {
        synchronized (this.items) {
            this.queue.add(setupIssue);
            this.items.add(setupIssue);
        }
        return this;
    }

    public PriorityItemSet remove(DeviceUtils.SetupIssue setupIssue) {
        this.items.remove(setupIssue);
        this.queue.remove(setupIssue);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PriorityItemSet)) {
            return false;
        }
        // Equality compares only the sets, so two instances holding the same issues are equal
        // whatever their queues contain.
        if (this == obj || ((PriorityItemSet) obj).items.equals(this.items)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        DeviceUtils.SetupIssue[] issueArr = (DeviceUtils.SetupIssue[]) this.items.toArray(new DeviceUtils.SetupIssue[0]);
        // Sorting a copy of the set with the queue's comparator prints the issues in the queue's
        // priority order.
        Arrays.sort(issueArr, DeviceUtils.SetupIssue.reverseOrderComparator());
        return Arrays.toString(issueArr);
    }
}
