// Stand-in for a type of the push SDK (the SDK is not available): only named by com.urbanairship.iam.y, nothing calls it.
package com.urbanairship.iam;

public class v {
}
