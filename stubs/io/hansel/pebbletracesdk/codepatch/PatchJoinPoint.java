// Stand-in for the Hansel code-patch SDK: the call that a patch would receive.
package io.hansel.pebbletracesdk.codepatch;

public class PatchJoinPoint {
    public Class<?> classOfMethod;
    public String method;
    public Object[] arguments;
    public Object target;

    public static class PatchJoinPointBuilder {
        private final PatchJoinPoint point = new PatchJoinPoint();

        public PatchJoinPointBuilder setClassOfMethod(Class<?> classOfMethod) {
            point.classOfMethod = classOfMethod;
            return this;
        }

        public PatchJoinPointBuilder setMethod(String method) {
            point.method = method;
            return this;
        }

        public PatchJoinPointBuilder setArguments(Object[] arguments) {
            point.arguments = arguments;
            return this;
        }

        public PatchJoinPointBuilder setTarget(Object target) {
            point.target = target;
            return this;
        }

        public PatchJoinPoint toPatchJoinPoint() {
            return point;
        }
    }
}
