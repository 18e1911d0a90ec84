package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

/** Holds the per-sender bucket totals reply (getSendBucketSum); no screen reads its fields. */
public class BucketStatisticsDetailsBean implements Serializable {
}
