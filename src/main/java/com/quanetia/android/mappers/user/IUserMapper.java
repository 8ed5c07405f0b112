/*
 * Marks a JSON mapper whose result type is User.
 */
package com.quanetia.android.mappers.user;

import com.quanetia.android.mappers.common.IJsonMapper;
import com.quanetia.android.model.users.User;

public interface IUserMapper extends IJsonMapper<User> {
}
