package com.umeng.update;

/** Stand-in for Umeng update's response (there is never an update). */
public class UpdateResponse {
}
