package com.lordenia.model;

/**
 * One row of the user.friend.list reply. Fragment1 fetches the list but reads no field.
 */
public class FriendsBean{
}
