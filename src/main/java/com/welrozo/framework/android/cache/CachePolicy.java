package com.welrozo.framework.android.cache;

/**
 * 缓存策略
 */
public class CachePolicy {
	private int maxAge;        //最大缓存时间
	private int policy;
	private String cacheKey; //缓存key

	public CachePolicy(int maxAge, int policy) {
		this.maxAge = maxAge;
		this.policy = policy;
	}

	/**
	 * Unpacks a descriptor: the top two bits are the policy and the low 30 bits the max age; an
	 * age of 0 becomes Integer.MAX_VALUE.
	 */
	public CachePolicy(int bits) {
		this.policy = PolicyBits.policyBits(bits);
		this.maxAge = PolicyBits.ageBits(bits);
		if (maxAge <= 0)
			maxAge = Integer.MAX_VALUE;
	}

	public void setPolicy(int policy) {
		this.policy = policy;
	}

	/**
	 * 得到超时时间
	 *
	 * @return
	 */
	public int getMaxAge() {
		return maxAge;
	}


	/**
	 * 得到缓存策略
	 *
	 * @return
	 */
	public int getPolicy() {
		return policy;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public String getCacheKey() {
		return cacheKey;
	}


	/**
	 * The cache mode the next requests are made under (policy bits, e.g. PolicyBits.BIT_31 or
	 * PolicyBits.NONE).
	 */
	public static class Mode {
		private static int mode = PolicyBits.NONE;

		public static void set(int value) {
			mode = value;
		}

		/**
		 * Sets the mode and returns it.
		 */
		public static int update(int value) {
			set(value);
			return mode;
		}
	}

	/**
	 * 缓存策略
	 */
	public static class PolicyBits {

		public static final int BIT_30 = 0x40000000;
		public static final int BIT_31 = 0x80000000;
		public static final int NONE = 0x00000000;
		/**
		 * Both policy bits set: 0x40000000 | 0x80000000.
		 */
		public final static int POLICY_MASK = 0xc0000000;

		private static final int BIT_SHIFT = 30;   //低30位
		private final static int POLICY_MASK_PRIVATE = 0xc0000000;

		// Combine policy bits and age bits
		public static int sum(int a, int b) {
			// Addition equals a bitwise OR only while b stays within the low 30 bits, e.g. BIT_30
			// + 60 = 0x4000003C.
			return a + b;
		}

		/**
		 * Policy identity function for time-to-live policy bits serialization[0.30]
		 */
		public static int identity(int maxAge) {
			return maxAge;
		}

		/**
		 * Return the policy bits in the CachePolicy descriptor
		 */
		public static int policyBits(int v) {
			return v & POLICY_MASK_PRIVATE;
		}

		/**
		 * Return the Age Bits in the CachePolicy descriptor
		 */
		public static int ageBits(int v) {
			// Keeps bits 0 to 29, so the largest age is 1,073,741,823.
			return v & 0x3fffffff;  //取低30位
		}
	}
}
