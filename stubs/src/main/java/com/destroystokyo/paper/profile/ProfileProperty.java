// Stand-in for Paper's API.
package com.destroystokyo.paper.profile;

public record ProfileProperty(String name, String value) {
}
