package com.talvavia.ivy.base.entity.user

/** What an avatar view shows. */
class AvatarInfo(val avatar: String?)
