/*
 * Declares three operations: a collection lookup by string, a single call with a value, and a
 * batched list call with options.
 */
package com.urbanairship.iam;

import java.util.Collection;
import java.util.List;

public interface y {
    com.urbanairship.n<Collection<v>> c(String str);

    com.urbanairship.n<v> a(String str, w value);

    com.urbanairship.n<List<v>> a(List<x> list, com.urbanairship.g.c_2 options);
}
