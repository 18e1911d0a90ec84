package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

/** Holds a topicEva/list.do entry (topicLoveList); no screen reads its fields. */
public class DynamicCommentBean implements Serializable {
}
